package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

/**
 * Back on the download progress cancels the download: what was switched is undone, the user is
 * told, and the downloads are cancelled off the UI thread.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final DownloadFilesetPreferenceActivity activity;

	ProgressCancelListener(DownloadFilesetPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancel(activity);
	}

	static void cancel(DownloadFilesetPreferenceActivity activity) {
		activity.cancelled = true;
		activity.cleanup();
		AddressFormatter.showToast(activity, activity.getString(R.string.IDS_REQUEST_CANCELED));
		new Thread(new CancelRunnable(activity)).start();
	}
}
