/*
 * OK button of the exit dialog; dismisses it and cancels the opt-in task, the same outcome as
 * cancelling the dialog.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ExitDialogOkListener implements DialogInterface.OnClickListener {
	final ExitDialogRunnable owner;

	ExitDialogOkListener(ExitDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.host().cancel(owner.owner);
	}
}
