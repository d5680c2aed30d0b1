package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/**
 * Confirming the new trip stops the running navigation, then runs this screen's action.
 */
class NewTripYesClickListener implements DialogInterface.OnClickListener {
	final DownloadDialogActivity activity;

	NewTripYesClickListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishStartedNavigation();
		activity.startRequestedAction();
	}
}
