package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the no-SD-card notice: nothing can be saved, so the list closes.
 */
class SdCardListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	SdCardListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
