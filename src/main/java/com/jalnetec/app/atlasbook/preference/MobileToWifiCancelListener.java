/*
 * Cancel on the mobile-to-Wi-Fi question keeps the current connection option.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Cancel: downloads stay on the mobile network.
 */
class MobileToWifiCancelListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	MobileToWifiCancelListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passes the current option back, where MobileToWifiListener passes 0 for Wi-Fi only.
		activity.setConnectOption(activity.connectOption);
	}
}
