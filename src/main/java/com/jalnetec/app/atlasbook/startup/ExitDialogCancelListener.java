/*
 * Cancel handler of the exit dialog; like its OK button, it cancels the opt-in task instead of
 * completing it.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
	final ExitDialogRunnable owner;

	ExitDialogCancelListener(ExitDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.owner.host().cancel(owner.owner);
	}
}
