/*
 * Closes the account update's message dialog on OK.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the account update's message.
 */
class MessageDismissListener implements DialogInterface.OnClickListener {

	final MyAccountActivity activity;

	MessageDismissListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dialog 2 is shown by MyAccountHandler on FAILED; dismissing keeps its instance.
		activity.dismissDialog(2);
	}
}
