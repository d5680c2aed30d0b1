package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Download: downloads go over Wi-Fi only from now on.
 */
class MobileToWifiListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	MobileToWifiListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setConnectOption(0);
	}
}
