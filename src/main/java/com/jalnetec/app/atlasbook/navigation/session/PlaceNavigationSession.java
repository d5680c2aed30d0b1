package com.jalnetec.app.atlasbook.navigation.session;

import android.content.Context;

import com.jalnetec.nb.data.Place;

/**
 * A navigation to one place, from the device's position: a place from search, a message or
 * another app. Where the place came from (fromMessage) does not change the navigation. It is a
 * route navigation whose start is the device's position, so route options changed on its trip
 * preview plan it again, as they do a trip of the plan screen.
 */
public class PlaceNavigationSession extends RouteNavigationSession {
	public PlaceNavigationSession(Context context, int sessionId, int type, boolean fromMessage) {
		super(context, sessionId, false);
		navigationState.setRouteOption(type);
	}

	/**
	 * Opens the download dialog for the place: straight to guidance when started immediately, to
	 * the route on the map with jumpToMap, and otherwise to the plan trip screen with the place as
	 * its destination.
	 */
	public void start(Place place, int type, boolean jumpToMap, boolean startImmediately) {
		navigationState.setOrigin(myGpsPlace());
		navigationState.setDestination(place);
		navigationState.setRouteOption(type);
		navigationState.setActive(true);
		if (startImmediately) {
			launch("plan_trip");
		} else if (jumpToMap) {
			launch("plan_trip_map");
		} else {
			launch("fill_new_dest");
		}
	}
}
