package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * Yes to recalculating: during route selection the route options are asked again, otherwise the route is planned again from the current position, and GPS tracking restarts with the reply.
 */
class ConfirmYesListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	ConfirmYesListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.getTripState().isRouteSelectionMode()) {
			activity.requestNavOptions();
		} else {
			activity.setConfirmedRecalc(true);
			activity.requestPosition(6, false);
		}
	}
}
