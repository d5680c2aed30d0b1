package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Back on the route "show" options closes the screen without a change.
 */
class ShowOptionsCancelListener implements DialogInterface.OnCancelListener {

	final ShowPreference activity;

	ShowOptionsCancelListener(ShowPreference activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
