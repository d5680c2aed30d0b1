package com.jalnetec.app.atlasbook.navigation.model;

/**
 * What the route type selector shows: the routes to choose from, or the detours beside the current
 * route, each on the map or as a list.
 */
public enum SelectorMode {
	SELECT_ROUTE, SELECT_ROUTE_LIST, DETOUR_COMPARE, DETOUR_COMPARE_LIST;
}
