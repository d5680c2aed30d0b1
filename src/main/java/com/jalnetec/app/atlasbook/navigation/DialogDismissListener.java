package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/**
 * A dismissed dialog is no longer pending, so a later resume does not show it again.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	final DownloadDialogActivity activity;

	DialogDismissListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.pendingDialogId = 0;
		activity.pendingResume = false;
	}
}
