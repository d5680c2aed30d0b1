package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Yes, confirmed: the subscription's licence is deleted on the server.
 */
class ConfirmYesListener implements DialogInterface.OnClickListener {

	final MyAccountActivityForGBB activity;

	ConfirmYesListener(MyAccountActivityForGBB activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.validationType = 1;
		activity.finish2();
	}
}
