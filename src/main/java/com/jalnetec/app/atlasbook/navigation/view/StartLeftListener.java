/*
 * Turns a tap on the start-up header's left arrow into a step action for the navigation
 * controller, keyed by the header's type.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * The start-up header's left arrow: one step back.
 */
class StartLeftListener implements View.OnClickListener {
	final DynamicHeaderView header;

	StartLeftListener(DynamicHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		// The cast needs the header's activity to be an AbsNavActivity, and the action carries
		// DIRECTION_FORWARD.
		AbsNavActivity activity = (AbsNavActivity) header.navActivity;
		activity.getNavController().onNavAction(TripStepAction.ofDirection(TripStepAction.DIRECTION_FORWARD, header.headerType, activity));
	}
}
