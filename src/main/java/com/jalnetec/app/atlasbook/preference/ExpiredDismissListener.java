/*
 * Closes the account screen's subscription-expired notice on OK.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the subscription-expired notice.
 */
class ExpiredDismissListener implements DialogInterface.OnClickListener {

	final MyAccountActivity activity;

	ExpiredDismissListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed rather than removed, so the built dialog is kept for reuse.
		activity.dismissDialog(3);
	}
}
