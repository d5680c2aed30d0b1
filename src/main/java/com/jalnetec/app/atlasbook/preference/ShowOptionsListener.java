package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the route "show" options: the ticked items become the route option's show items, are
 * saved, and the screen closes.
 */
class ShowOptionsListener implements DialogInterface.OnClickListener {

	final ShowPreference activity;

	final boolean[] selectOptions;

	ShowOptionsListener(ShowPreference activity, boolean[] selectOptions) {
		this.activity = activity;
		this.selectOptions = selectOptions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.arraycopy(selectOptions, 0, activity.showOptions, 0, activity.showOptions.length);
		activity.saveRouteOptions();
		activity.finish();
	}
}
