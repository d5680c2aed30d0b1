/*
 * Handles a tap on the footer's list button by sending a reroute step from the footer's screen
 * type to 5, which is the screen type RouteListScreen uses.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * The list button shows the directions ahead.
 */
class ManeuverListClickListener implements View.OnClickListener {
	final NavigatorScreenFooterView footer;

	ManeuverListClickListener(NavigatorScreenFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		// footer.activity must be an AbsNavActivity, or this cast throws.
		AbsNavActivity activity = (AbsNavActivity) footer.activity;
		activity.getNavController().onNavAction(TripStepAction.ofReroute(footer.screenType, (short) 5, activity));
	}
}
