package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * The header arrows of a list screen: one step on (1) or back (0) from the screen's type.
 */
class ScreenStepListener implements ArrowClickListener {
	final AbsNavActivity activity;
	final short screenType;

	ScreenStepListener(AbsNavActivity activity, short screenType) {
		this.activity = activity;
		this.screenType = screenType;
	}

	@Override
	public void onForward() {
		activity.getNavController().onNavAction(TripStepAction.ofDirection(TripStepAction.DIRECTION_BACKWARD, screenType, activity));
	}

	@Override
	public void onBackward() {
		activity.getNavController().onNavAction(TripStepAction.ofDirection(TripStepAction.DIRECTION_FORWARD, screenType, activity));
	}
}
