/*
 * Button handler for the result dialog of PlaceMsgNewActivity. After a successful send, marked by
 * errorMessageId IDS_MESSAGE_SENT, the activity finishes; any other result only removes dialog 1.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.alvedor.SCHI535.R;

class ResultDialogClickListener implements DialogInterface.OnClickListener {

	final PlaceMsgNewActivity activity;

	ResultDialogClickListener(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.errorMessageId == R.string.IDS_MESSAGE_SENT) {
			activity.finish();
		}
		else {
			activity.removeDialog(1);
		}
	}
}
