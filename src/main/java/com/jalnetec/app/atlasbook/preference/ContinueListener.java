package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Continue on the background download notice: checks the city data feature and loads the list.
 */
class ContinueListener implements DialogInterface.OnClickListener {

	final CityListActivity activity;

	ContinueListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancel();
	}
}
