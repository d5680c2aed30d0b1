package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Yes, unsubscribe: asks once more to be sure (dialog 1).
 */
class UnsubscribeYesListener implements DialogInterface.OnClickListener {

	final MyAccountActivityForGBB activity;

	UnsubscribeYesListener(MyAccountActivityForGBB activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1);
	}
}
