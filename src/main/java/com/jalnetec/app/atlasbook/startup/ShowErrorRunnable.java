/*
 * Shows a task's error: the exception is turned into its message text and shown in a themed
 * message dialog. The dialog's OK listener gets this runnable, so it can reach the task and
 * activity through these fields.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.app.Dialog;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.nb.NBException;

/**
 * Shows a task's error. The dialog can't be cancelled; its OK cancels the task.
 */
class ShowErrorRunnable implements Runnable {
	final BaseTask task;
	final Activity activity;
	final NBException error;

	ShowErrorRunnable(BaseTask task, Activity activity, NBException error) {
		this.task = task;
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run() {
		Dialog dialog = ThemeManager.getInstance().createMessageDialog(this.activity,
				new ErrorOkListener(this), ErrorMessages.getErrorMessage(this.error));
		// Back cannot close the dialog, so the OK listener always runs before it goes.
		dialog.setCancelable(false);
		DialogUtil.show(dialog);
	}
}
