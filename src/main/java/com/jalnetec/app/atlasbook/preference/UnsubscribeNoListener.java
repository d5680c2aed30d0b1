/*
 * dismissDialog only hides dialog 0 and keeps it for reuse, unlike removeDialog; it throws if
 * dialog 0 was never shown.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * No, keep the subscription.
 */
class UnsubscribeNoListener implements DialogInterface.OnClickListener {

	final MyAccountActivityForGBB activity;

	UnsubscribeNoListener(MyAccountActivityForGBB activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(0);
	}
}
