/*
 * Uses removeDialog rather than dismissDialog, so the dialog is discarded and a later showDialog
 * with the same id builds it again.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the could-not-process notice.
 */
class RequestFailedListener implements DialogInterface.OnClickListener {

	final AdvancedPreferenceScreen activity;

	RequestFailedListener(AdvancedPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(AdvancedPreferenceScreen.DIALOG_REQUEST_FAILED);
	}
}
