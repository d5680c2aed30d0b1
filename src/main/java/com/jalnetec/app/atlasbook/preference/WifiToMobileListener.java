package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Change: downloads go over the mobile network from now on.
 */
class WifiToMobileListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	WifiToMobileListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setConnectOption(1);
	}
}
