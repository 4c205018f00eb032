package com.myapp.games.dartmaster.persistence;

/**
 * Marks the package that Spring scans for components.
 */
public interface SpringComponentMarker
{
}
