package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Arrays;

/**
 * What the view route screen's menu opens: the route's details and directions, the stop
 * confirmation and the GPS dump.
 */
public final class NavigationHelper {
	private NavigationHelper() {
	}

	/**
	 * The directions of the route with the id, when it is the screen's current route. A route that
	 * may be planned again keeps its summary one step back.
	 */
	public static void openRouteDetails(ViewRouteActivity activity, byte[] routeId, boolean fromSummary,
			boolean rerouteAllowed) {
		ITrip trip = activity.getTrip();
		if (trip == null || routeId == null || !Arrays.equals(routeId, trip.getRouteInfo().getRouteID())) {
			return;
		}
		activity.getNavController().showRouteList();
	}

	/**
	 * The route information: the summary of the trip.
	 */
	public static void openRouteInfo(ViewRouteActivity activity, ITrip trip) {
		if (trip != null) {
			activity.showTripSummary();
		}
	}

	/**
	 * Asks before stopping the navigation of the screen.
	 */
	public static void confirmStopNavigation(ViewRouteActivity activity) {
		activity.getNavDialogs().showConfirmStop(activity, ConfirmStopAction.EXIT_NAV);
	}

	/**
	 * Writes the trip's navigation state to the QA log.
	 */
	public static void uploadGpsData(ViewRouteActivity activity) {
		ITrip trip = activity.getTrip();
		if (trip != null && trip.getNavigationState() != null) {
			TripUtils.dumpNavigationState(trip.getNavigationState());
		}
	}
}
