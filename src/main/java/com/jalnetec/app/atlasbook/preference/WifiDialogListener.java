package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the no-Wi-Fi notice: the cities download once Wi-Fi is back, and the list closes.
 */
class WifiDialogListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	WifiDialogListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
