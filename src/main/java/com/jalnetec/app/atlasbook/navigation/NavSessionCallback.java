/*
 * Forwards navigation listener callbacks to the owning navigation activity: trip status comes from
 * its tripState, stop confirmations go to its navController, and trip end calls exitNavigation.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.NavigationListener;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;

class NavSessionCallback implements NavigationListener {

	final AbsNavActivity	activity;

	NavSessionCallback(AbsNavActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getTripStatus() {
		return activity.tripState.getTripStatus();
	}

	@Override
	public void onNavigationEvent(ConfirmStopAction stopAction) {
		activity.navController.showConfirmStop(activity, stopAction);
	}

	@Override
	public void onTripEnded() {
		activity.exitNavigation();
	}

}
