package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

/**
 * Builds the dialogs of the download dialog screen: the route download progress, the progress
 * shown while the route is requested, and the confirmation to stop the download. finished is set
 * once the screen finishes, so late callbacks leave it alone.
 */
class DownloadDialogController {
	final DownloadDialogActivity activity;
	boolean finished = false;

	DownloadDialogController(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	/**
	 * The route download progress; it stays until the download ends.
	 */
	Dialog createDownloadDialog() {
		ThemedProgressDialog progress = DialogFactory.createProgressDialog(activity, null);
		progress.setMessage(activity.getString(R.string.IDS_ROUTE_DOWNLOAD_IN_PROGRESS_PLEASE));
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		return progress.getDialog();
	}

	/**
	 * The progress shown while the route is requested. It cannot be cancelled; the request ends it.
	 */
	Dialog createRequiredDialog() {
		ThemedProgressDialog progress = DialogFactory.createProgressDialog(activity, null);
		progress.setMessage(activity.getString(R.string.IDS_GETTING_ROUTE) + activity.getString(R.string.IDS_ELLIPSIS));
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		return progress.getDialog();
	}

	/**
	 * Asks whether to stop the route download: yes ends the session and the screen, no goes on.
	 */
	Dialog createConfirmDialog() {
		return DialogFactory.createBuilder(activity, true)
				.setTitle(R.string.IDS_CONFIRM)
				.setMessage(R.string.IDS_STOP_NAVIGATION)
				.setPositiveButton(R.string.IDS_YES, new NewTripNoClickListener(activity))
				.setNegativeButton(R.string.IDS_NO, null)
				.setCancelable(true).create();
	}
}
