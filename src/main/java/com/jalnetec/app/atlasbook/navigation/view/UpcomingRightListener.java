/*
 * Sends the controller a step action when the look-ahead header's right arrow is tapped, with a
 * screen type derived from the header's variant.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * The look-ahead header's right arrow: to the maneuver after.
 */
class UpcomingRightListener implements View.OnClickListener {
	final DynamicHeaderView header;

	UpcomingRightListener(DynamicHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		AbsNavActivity activity = (AbsNavActivity) header.navActivity;
		// The type is 1000 plus the variant, narrowed to short (variant 3 gives 1003), and the
		// direction is DIRECTION_BACKWARD.
		activity.getNavController().onNavAction(TripStepAction.ofDirection(TripStepAction.DIRECTION_BACKWARD, (short) (1000 + header.variant), activity));
	}
}
