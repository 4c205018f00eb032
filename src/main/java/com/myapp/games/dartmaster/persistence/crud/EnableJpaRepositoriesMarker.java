package com.myapp.games.dartmaster.persistence.crud;

/**
 * Marks the package that Spring Data scans for repositories.
 */
public interface EnableJpaRepositoriesMarker
{
}
