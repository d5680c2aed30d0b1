/*
 * Sends the controller a step action when the look-ahead header's left arrow is tapped, with a
 * screen type derived from the header's variant.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * The look-ahead header's left arrow: to the maneuver before.
 */
class UpcomingLeftListener implements View.OnClickListener {
	final DynamicHeaderView header;

	UpcomingLeftListener(DynamicHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		AbsNavActivity activity = (AbsNavActivity) header.navActivity;
		// The type is 1000 plus the variant, narrowed to short (variant 3 gives 1003), and the
		// direction is DIRECTION_FORWARD.
		activity.getNavController().onNavAction(TripStepAction.ofDirection(TripStepAction.DIRECTION_FORWARD, (short) (1000 + header.variant), activity));
	}
}
