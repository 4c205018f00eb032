package com.myapp.games.dartmaster.v2.persistence.crud;

/**
 * Marks the package that Spring Data scans for repositories.
 */
public interface EnableJpaRepositoriesMarker
{
}
