/*
 * On a tap, sends the nav controller TripStepAction.ofReroute from the footer's screen type to
 * screen 1, so the screen being left is the type the footer was built with.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * A tap on the footer shows the trip summary.
 */
class FooterClickListener implements View.OnClickListener {
	final NavigatorScreenFooterView footer;

	FooterClickListener(NavigatorScreenFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		AbsNavActivity activity = (AbsNavActivity) footer.activity;
		activity.getNavController().onNavAction(TripStepAction.ofReroute(footer.screenType, (short) 1, activity));
	}
}
