/*
 * Handles a dialog click by passing the activity's current connect option back to
 * setConnectOption.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Cancel: downloads stay on Wi-Fi.
 */
class WifiToMobileCancelListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	WifiToMobileCancelListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passing the field's own value leaves the option as it was.
		activity.setConnectOption(activity.connectOption);
	}
}
