package com.jalnetec.app.atlasbook.navigation.model;

/**
 * How turn-by-turn guidance is shown: the 3D or 2D map, the dashboard or the maneuver list. The
 * order is the order of the navigation view dialog's items.
 */
public enum ViewMode {
	Perspective_3D, Perspective_2D, Dashboard, ListView;
}
