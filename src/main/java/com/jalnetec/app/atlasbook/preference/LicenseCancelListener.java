/*
 * Back during the agreement fetch cancels the request and discards the dialog shown meanwhile.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Back while the license agreement is fetched cancels the request (5004).
 */
class LicenseCancelListener implements DialogInterface.OnCancelListener {

	final AdvancedPreferenceScreen activity;

	LicenseCancelListener(AdvancedPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppContext.getInstance().sendRequest(5004, null, null);
		// Removed, not dismissed, so a fresh dialog is built on the next request.
		activity.removeDialog(10);
	}
}
