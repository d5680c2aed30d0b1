/*
 * On a tap, asks the navigator screen's activity to exit navigation; the activity is looked up
 * through the screen each time.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * Finishing at the destination ends navigation.
 */
class ArriveFinishListener implements View.OnClickListener {
	final NavigatorScreen screen;

	ArriveFinishListener(NavigatorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.activity.exitNavigation();
	}
}
