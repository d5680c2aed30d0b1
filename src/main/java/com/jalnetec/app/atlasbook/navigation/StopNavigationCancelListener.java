package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/**
 * Declining to stop navigation keeps the traffic screen open.
 */
class StopNavigationCancelListener implements DialogInterface.OnClickListener {
	final TrafficIncidentActivity activity;

	StopNavigationCancelListener(TrafficIncidentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
