package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;

/**
 * The share choices of the navigation screen: the trip's destination as a place message, or where
 * the trip stands now.
 */
public final class RouteChoiceHelper {
	private RouteChoiceHelper() {
	}

	public static void showFirstRoute(NavigationMainActivity activity, ITrip trip) {
		if (trip != null) {
			TripUtils.openPlaceMessage(activity, trip);
		}
	}

	public static void showSecondRoute(NavigationMainActivity activity, ITrip trip) {
		if (trip == null || trip.getNavigationState() == null) {
			return;
		}
		Location here = new Location();
		here.setLatLon(trip.getNavigationState().getLatitude(), trip.getNavigationState().getLongitude());
		AppNavigator.shareLocation(activity, new Place("", here));
	}
}
