/*
 * Dialog button handler that cancels its dialog, behaving the same way as MsgBoxCancelListener.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class MsgBoxDismissCancelListener implements DialogInterface.OnClickListener {

	final MsgBoxActivity activity;

	MsgBoxDismissCancelListener(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
