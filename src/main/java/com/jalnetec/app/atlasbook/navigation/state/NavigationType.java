package com.jalnetec.app.atlasbook.navigation.state;

/**
 * The choices of the navigation view dialog, in the order of its items: 3D perspective, 2D top
 * view, dashboard, list.
 */
public enum NavigationType {
	PERSPECTIVE_3D, TOP_VIEW_2D, DASHBOARD, LIST;

	/**
	 * The choice at the dialog item's index.
	 */
	public static NavigationType fromIndex(int index) {
		return values()[index];
	}
}
