/*
 * Handles No on the last cancel-subscription question: dialog 1 of the account screen closes, and
 * nothing is sent to the server.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * No at the last question, keep the subscription.
 */
class ConfirmNoListener implements DialogInterface.OnClickListener {

	final MyAccountActivityForGBB activity;

	ConfirmNoListener(MyAccountActivityForGBB activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(1);
	}
}
