package com.jalnetec.app.atlasbook.preference;

import android.view.View;

/**
 * The mobile network download option. Coming from Wi-Fi, or from no choice (which counts as
 * Wi-Fi), it asks first (dialog 103).
 */
class CellularOptionClickListener implements View.OnClickListener {

	final CityListActivity activity;

	CellularOptionClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.connectOption != 1) {
			activity.cellularOptionRadio.setChecked(false);
			activity.wifiOptionRadio.setChecked(activity.connectOption == 0);
			activity.showDialog(CityListActivity.DIALOG_WIFI_TO_MOBILE_ALERT);
		}
	}
}
