package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

/**
 * Cancelling the download progress cancels the recorded download task if there is one, closes the
 * progress dialog, then exits through restartApp.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {

	final ServerConfigDownloader task;

	DownloadCancelListener(ServerConfigDownloader task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (task.owner.downloadTask != null) {
			task.owner.downloadTask
					.cancel(true);
		}
		task.progressDialog.cancel();
		ServerSwitcher.restartApp();
	}
}
