package com.jalnetec.app.atlasbook.navigation.session;

import android.content.Context;

import com.jalnetec.nb.data.Place;

/**
 * A navigation between two places chosen on the plan trip screen. A missing end (the plan screen
 * leaves out an end that is the user's own position) is the device's position.
 */
public class RouteNavigationSession extends NavigationSession {
	private final boolean startImmediately;
	private boolean originMissing;
	private boolean destinationMissing;

	public RouteNavigationSession(Context context, int sessionId, boolean startImmediately) {
		super(context, sessionId);
		this.startImmediately = startImmediately;
	}

	public void setOriginMissing(boolean originMissing) {
		this.originMissing = originMissing;
	}

	public void setDestinationMissing(boolean destinationMissing) {
		this.destinationMissing = destinationMissing;
	}

	/**
	 * Takes the ends and the route option, then opens the download dialog with the action: name is
	 * the action the plan screen asked for (plan_trip or plan_trip_map); a session started
	 * immediately goes straight to guidance (plan_trip). routingAvoidances is the plan screen's
	 * route mode; the missing ends already say what it tells. The last two flags mark a replayed
	 * and a preparing session.
	 */
	public void start(Place origin, Place destination, int type, String name, byte routingAvoidances, boolean replay,
			boolean preparing) {
		navigationState.setOrigin(originMissing ? myGpsPlace() : origin);
		navigationState.setDestination(destinationMissing ? myGpsPlace() : destination);
		navigationState.setRouteOption(type);
		navigationState.setReplaying(replay);
		navigationState.setPreparing(preparing);
		navigationState.setActive(true);
		launch(startImmediately ? "plan_trip" : name);
	}

	/**
	 * True once the route was planned again from where the trip stood.
	 */
	public boolean isRerouted() {
		return navigationState.isRerouting();
	}

	public boolean isDetour() {
		return navigationState.isDetour();
	}
}
