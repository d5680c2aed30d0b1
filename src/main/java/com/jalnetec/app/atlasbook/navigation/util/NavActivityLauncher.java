package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.preference.NavigationPreferenceScreen;
import com.jalnetec.nb.navigation.ITrip;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Opens what the navigation screen's menu offers beside guidance: the trip's traffic, the find
 * and share choices, the route options and the navigation settings.
 */
public final class NavActivityLauncher {
	private NavActivityLauncher() {
	}

	/**
	 * The trip's traffic items, in route mode, with the item at the index opened. The list comes
	 * back with request code 0, so a chosen item can be detoured around.
	 */
	public static void showMapLegend(AbsNavActivity activity, int index, ITrip trip) {
		if (trip == null) {
			return;
		}
		ArrayList items = TripUtils.getTrafficItemsList(trip);
		Hashtable table = new Hashtable();
		for (int i = 0; i < items.size(); i++) {
			table.put(Integer.valueOf(i), items.get(i));
		}
		int cacheKey = AppContext.getInstance(activity).getCacheManager().cacheResult((byte) 14, table, (short) 1);
		Intent intent = new Intent(activity, TrafficIncidentActivity.class);
		intent.putExtra("incident_show_mode", TrafficIncidentActivity.MODE_ROUTE);
		intent.putExtra("incident_data_type", TrafficIncidentActivity.DATA_TYPE_CACHE);
		intent.putExtra("incident_data_index", index);
		intent.putExtra("KEY_OF_CACHE", cacheKey);
		intent.putExtra("incident_delay_time", TripUtils.getTotalDelayMinutes(trip));
		intent.putExtra("incident_with_nav", true);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * The find nearby choices (dialog 109).
	 */
	public static void dropPin(NavigationMainActivity activity) {
		activity.showDialog(109);
	}

	/**
	 * The route options of the trip; they come back with request code 3.
	 */
	public static void showRouteSuggestions(NavigationMainActivity activity, int routeOption, boolean update,
			boolean routeTypeSelector) {
		Intent intent = new Intent(activity, RouteOptionActivity.class);
		intent.putExtra("nav_route_option_key", routeOption);
		intent.putExtra("nav_update_route_options", update);
		intent.putExtra("nav_is_tracking_navigation", activity.getNavSession().isNavigationStarted());
		intent.putExtra("nav_is_route_type_selector_enable", routeTypeSelector);
		activity.startActivityForResult(intent, 3);
	}

	public static void openSettings(NavigationMainActivity activity) {
		activity.startActivity(new Intent(activity, NavigationPreferenceScreen.class));
	}

	/**
	 * The share choices for the trip (dialog 110).
	 */
	public static void showTrip(NavigationMainActivity activity, ITrip trip) {
		if (trip != null) {
			activity.showDialog(110);
		}
	}
}
