package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Back on the mobile to Wi-Fi question: downloads stay on the mobile network.
 */
class MobileToWifiDismissListener implements DialogInterface.OnCancelListener {

	final CityListActivity activity;

	MobileToWifiDismissListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setConnectOption(activity.connectOption);
	}
}
