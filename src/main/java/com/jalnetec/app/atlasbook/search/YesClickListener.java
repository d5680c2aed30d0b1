package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Deletes my searches and shows the emptied list.
 */
class YesClickListener implements DialogInterface.OnClickListener {
	final FindMySearchActivity activity;

	YesClickListener(FindMySearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.clearHistory();
	}
}
