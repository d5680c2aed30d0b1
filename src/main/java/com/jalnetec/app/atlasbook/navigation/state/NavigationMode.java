package com.jalnetec.app.atlasbook.navigation.state;

/**
 * Whether a session guides along its route or only plans and shows it. The ordinal is the mode
 * number the screens set (ViewRouteActivity sets 1, planning).
 */
public enum NavigationMode {
	Navigation, Plan_trip;
}
