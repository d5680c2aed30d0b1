/*
 * Handles No on the clear-all-data question by closing that question's dialog; no settings,
 * databases or files are touched.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * No on the clear-all-data question keeps everything.
 */
class ClearCancelListener implements DialogInterface.OnClickListener {

	final AdvancedPreferenceScreen activity;

	ClearCancelListener(AdvancedPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismissDialog hides the managed dialog but keeps it for the next time it is shown.
		activity.dismissDialog(AdvancedPreferenceScreen.DIALOG_CONFIRM_CLEAR);
	}
}
