package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.config.FilesetDownloadListener;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.nb.NBException;

/**
 * Follows a request for a screen: the subscriptions screen's licence deletion (request 70005:
 * progress dialog 10, then the list refreshed from a new auth request, or the error in dialog 11),
 * or a fileset screen's download (progress, then the next step or the end, or the error).
 */
class RequestListener implements ResultCallback2, FilesetDownloadListener {

	final MyAccountActivityForGBB account;

	final DownloadFilesetPreferenceActivity download;

	RequestListener(MyAccountActivityForGBB activity) {
		this.account = activity;
		this.download = null;
	}

	RequestListener(DownloadFilesetPreferenceActivity activity) {
		this.account = null;
		this.download = activity;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data) {
		switch (status) {
		case 4:
			account.showDialog(10);
			break;
		case 1:
			account.removeDialog(10);
			// The server's new list of subscriptions comes with the next auth answer.
			AppContext.getInstance().sendRequest(70004, null, null);
			account.showPendingDialog();
			break;
		case 0:
			account.removeDialog(10);
			break;
		case 3:
		case 5:
			account.removeDialog(10);
			account.licenseError = MyAccountHandler.errorOf(data);
			account.showDialog(11);
			break;
		}
	}

	@Override
	public void onProgress(final int percent, boolean paused) {
		// The downloader calls from its own thread; the screen's dialogs are changed on the screen's.
		download.runOnUiThread(new Runnable() {
			public void run() {
				download.updateProgress(percent);
			}
		});
	}

	/**
	 * A finished step starts the next one; when the last is done the progress goes away.
	 */
	@Override
	public void onComplete() {
		download.runOnUiThread(new Runnable() {
			public void run() {
				if (!download.cancelled && download.isRequestComplete()) {
					download.removeDialog(1);
				}
			}
		});
	}

	@Override
	public void onError(final NBException error) {
		download.runOnUiThread(new Runnable() {
			public void run() {
				if (download.cancelled) {
					return;
				}
				download.error = error;
				download.removeDialog(1);
				download.showDialog(2);
			}
		});
	}

	@Override
	public void onAborted() {
		download.cancelled = true;
		download.runOnUiThread(new Runnable() {
			public void run() {
				download.removeDialog(1);
			}
		});
	}

	@Override
	public void onPaused() {
		// A paused download keeps its progress dialog until it goes on.
	}
}
