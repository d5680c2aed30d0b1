/*
 * OK dismisses the error dialog and cancels the task of the owning ShowErrorRunnable through that
 * task's host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ErrorOkListener implements DialogInterface.OnClickListener {
	final ShowErrorRunnable owner;

	ErrorOkListener(ShowErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.task.getHost().cancel(this.owner.task);
	}
}
