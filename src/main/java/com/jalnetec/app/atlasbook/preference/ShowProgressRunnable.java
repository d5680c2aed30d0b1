package com.jalnetec.app.atlasbook.preference;

/**
 * Shows the download progress on the UI thread.
 */
class ShowProgressRunnable implements Runnable {

	final DownloadFilesetPreferenceActivity activity;

	ShowProgressRunnable(DownloadFilesetPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showProgressDialog();
	}
}
