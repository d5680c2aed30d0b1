/*
 * Handles a dialog button click by finishing the city list activity and changing nothing else.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Yes, leave without any city selected.
 */
class YesListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	YesListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
