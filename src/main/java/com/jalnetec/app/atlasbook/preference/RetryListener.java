package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * The city list could not be loaded: asks for it again.
 */
class RetryListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	RetryListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(CityListActivity.DIALOG_REQUEST_FAILED);
		activity.loadCityInfos();
	}
}
