/*
 * Shows PurchaseTask's could-not-process dialog on the UI thread. The dialog cannot be cancelled,
 * so its OK button (OkClickListener) is the only way out, and that button cancels the task.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class ErrorDialogRunnable implements Runnable {
	final PurchaseTask owner;

	ErrorDialogRunnable(PurchaseTask task) {
		owner = task;
	}

	@Override
	public void run() {
		DialogBuilder db = DialogFactory.createBuilder(owner.activity, true);
		db.setMessage(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST).setCancelable(false)
				.setPositiveButton(R.string.IDS_OK, new OkClickListener(this));
		ManagedDialog md = db.create();
		DialogUtil.show(md);
		// Marks a dialog as shown so PurchaseTask.checkComplete does not cancel the task while
		// this dialog is open.
		owner.dialogShown = true;
	}
}
