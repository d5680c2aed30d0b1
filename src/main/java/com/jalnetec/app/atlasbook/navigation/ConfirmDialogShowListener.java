package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/**
 * While dialog 3927452 shows it stays pending, so a pause and resume show it again.
 */
class ConfirmDialogShowListener implements DialogInterface.OnShowListener {
	final DownloadDialogActivity activity;

	ConfirmDialogShowListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		activity.pendingDialogId = 3927452;
		activity.pendingResume = true;
	}
}
