package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Back on the Wi-Fi to mobile question: downloads stay on Wi-Fi.
 */
class WifiToMobileDismissListener implements DialogInterface.OnCancelListener {

	final CityListActivity activity;

	WifiToMobileDismissListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setConnectOption(activity.connectOption);
	}
}
