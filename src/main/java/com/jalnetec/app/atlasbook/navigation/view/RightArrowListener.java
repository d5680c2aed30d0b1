/*
 * Handles a tap on the navigator header's right arrow by asking the activity's nav controller for
 * a direction step from the header's own screen type.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * The navigator header's right arrow: one step on.
 */
class RightArrowListener implements View.OnClickListener {
	final DynamicHeaderView header;

	RightArrowListener(DynamicHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		AbsNavActivity activity = (AbsNavActivity) header.navActivity;
		// RouteSummaryScreen.advanceManeuver sends the same DIRECTION_BACKWARD to step on.
		activity.getNavController().onNavAction(TripStepAction.ofDirection(TripStepAction.DIRECTION_BACKWARD, header.headerType, activity));
	}
}
