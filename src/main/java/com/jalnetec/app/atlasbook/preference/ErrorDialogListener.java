package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on an error: the licence error of the subscriptions screen, or the failed download of a
 * fileset screen, which then closes (undoing what was downloaded).
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {

	final MyAccountActivityForGBB account;

	final DownloadFilesetPreferenceActivity download;

	ErrorDialogListener(MyAccountActivityForGBB activity) {
		this.account = activity;
		this.download = null;
	}

	ErrorDialogListener(DownloadFilesetPreferenceActivity activity) {
		this.account = null;
		this.download = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (account != null) {
			account.removeDialog(11);
		} else {
			download.removeDialog(2);
			download.finish();
		}
	}
}
