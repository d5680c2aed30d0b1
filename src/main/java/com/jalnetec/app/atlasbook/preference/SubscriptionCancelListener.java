/*
 * Sends cancel request 70006 with no parameters and no callback, then discards dialog 17 with
 * removeDialog, so that dialog is built again the next time it is shown.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Back while the subscription is validated cancels the licence requests (70006).
 */
class SubscriptionCancelListener implements DialogInterface.OnCancelListener {

	final AdvancedPreferenceScreen activity;

	SubscriptionCancelListener(AdvancedPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppContext.getInstance().sendRequest(70006, null, null);
		activity.removeDialog(17);
	}
}
