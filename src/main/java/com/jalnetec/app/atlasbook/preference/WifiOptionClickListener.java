package com.jalnetec.app.atlasbook.preference;

import android.view.View;

/**
 * The Wi-Fi download option. Coming from the mobile option it asks first (dialog 104).
 */
class WifiOptionClickListener implements View.OnClickListener {

	final CityListActivity activity;

	WifiOptionClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.connectOption == 1) {
			// The radios show the current option until the user confirms the change.
			activity.wifiOptionRadio.setChecked(false);
			activity.cellularOptionRadio.setChecked(true);
			activity.showDialog(CityListActivity.DIALOG_MOBILE_TO_WIFI_ALERT);
		} else {
			activity.setConnectOption(0);
		}
	}
}
