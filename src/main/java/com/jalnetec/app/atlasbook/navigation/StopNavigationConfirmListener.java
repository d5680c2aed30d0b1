package com.jalnetec.app.atlasbook.navigation;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Stopping navigation from the traffic screen: the navigation screen that opened it exits
 * navigation when it gets RESULT_FIRST_USER back.
 */
class StopNavigationConfirmListener implements DialogInterface.OnClickListener {
	final TrafficIncidentActivity activity;

	StopNavigationConfirmListener(TrafficIncidentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resultCode = Activity.RESULT_FIRST_USER;
		activity.finish();
	}
}
