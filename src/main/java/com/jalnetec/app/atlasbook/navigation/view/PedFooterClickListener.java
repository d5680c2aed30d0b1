/*
 * Turns a tap on the pedestrian footer into a reroute step to screen type 1, which
 * RouteSummaryScreen uses, handled by the activity's nav controller.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * A tap on the pedestrian footer shows the trip summary.
 */
class PedFooterClickListener implements View.OnClickListener {
	final PedScreenFooterView footer;

	PedFooterClickListener(PedScreenFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		AbsNavActivity activity = (AbsNavActivity) footer.activity;
		// The source type is fixed at 13 and is not read from the footer.
		activity.getNavController().onNavAction(TripStepAction.ofReroute((short) 13, (short) 1, activity));
	}
}
