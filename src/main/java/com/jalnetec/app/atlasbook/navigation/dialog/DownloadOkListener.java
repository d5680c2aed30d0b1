/*
 * Click handler for the partial route notice, whichever button was pressed.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * Acknowledging the partial route notice closes it.
 */
class DownloadOkListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	DownloadOkListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// removeDialog drops managed dialog 113 rather than only hiding it, so Android builds it
		// anew the next time it is shown.
		activity.removeDialog(113);
	}
}
