package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/**
 * While dialog 3927453 shows it stays pending, so a pause and resume show it again.
 */
class DownloadDialogShowListener implements DialogInterface.OnShowListener {
	final DownloadDialogActivity activity;

	DownloadDialogShowListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		activity.pendingDialogId = 3927453;
		activity.pendingResume = true;
	}
}
