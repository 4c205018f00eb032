package com.myapp.games.dartmaster.web;

/**
 * Marks the package that Spring scans for components.
 */
public interface SpringComponentMarker
{
}
