/*
 * A dialog button listener that only dismisses the dialog; nothing on the activity changes, so the
 * searches stay.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Keeps my searches.
 */
class NoClickListener implements DialogInterface.OnClickListener {
	final FindMySearchActivity activity;

	NoClickListener(FindMySearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
