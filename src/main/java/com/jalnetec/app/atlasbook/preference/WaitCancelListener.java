package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Back while waiting for the download cancels it, as on its progress.
 */
class WaitCancelListener implements DialogInterface.OnCancelListener {

	final DownloadFilesetPreferenceActivity activity;

	WaitCancelListener(DownloadFilesetPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		ProgressCancelListener.cancel(activity);
	}
}
