/*
 * A Runnable that, when run, asks the app-wide fileset controller to cancel all downloads.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Cancels every fileset download, off the UI thread.
 */
class CancelRunnable implements Runnable {

	final DownloadFilesetPreferenceActivity activity;

	CancelRunnable(DownloadFilesetPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppContext.getInstance().getFilesetController().cancelAll();
	}
}
