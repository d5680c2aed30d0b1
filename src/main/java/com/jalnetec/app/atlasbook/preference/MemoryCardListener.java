package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the mount-the-memory-card notice: the city data cannot be kept without it, so the list
 * closes.
 */
class MemoryCardListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	MemoryCardListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
