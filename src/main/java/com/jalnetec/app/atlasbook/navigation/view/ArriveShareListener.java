/*
 * Passes the screen's current trip, read at tap time, to RouteChoiceHelper.showFirstRoute, which
 * opens a place message and does nothing when there is no trip.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.RouteChoiceHelper;

/**
 * Shares the destination as a place message.
 */
class ArriveShareListener implements View.OnClickListener {
	final NavigatorScreen screen;

	ArriveShareListener(NavigatorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		RouteChoiceHelper.showFirstRoute(screen.activity, screen.currentTrip);
	}
}
