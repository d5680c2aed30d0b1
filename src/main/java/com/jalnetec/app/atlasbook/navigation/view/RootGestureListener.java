package com.jalnetec.app.atlasbook.navigation.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * A sideways fling over the navigation screens steps to the next screen (to the left) or the
 * previous one (to the right). Other gestures are left to the screens.
 */
class RootGestureListener extends GestureDetector.SimpleOnGestureListener {
	final NavigationRootScreen root;

	RootGestureListener(NavigationRootScreen root) {
		this.root = root;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(velocityX) <= Math.abs(velocityY) || root.activity.getNavController() == null) {
			return false;
		}
		byte direction = velocityX < 0 ? TripStepAction.DIRECTION_BACKWARD : TripStepAction.DIRECTION_FORWARD;
		root.activity.getNavController().onNavAction(TripStepAction.ofDirection(direction,
				root.activity.getNavController().getCurrentScreenType(), root.activity));
		return true;
	}
}
