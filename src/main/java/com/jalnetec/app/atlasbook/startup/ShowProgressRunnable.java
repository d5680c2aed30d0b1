/*
 * Shows PurchaseTask's non-cancellable validating-subscription progress dialog. A new dialog is
 * made only when none exists or the last one is hidden, so repeated status 4 callbacks do not
 * stack dialogs. DismissProgressRunnable closes it.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class ShowProgressRunnable implements Runnable {
	final PurchaseTask owner;

	ShowProgressRunnable(PurchaseTask task) {
		owner = task;
	}

	@Override
	public void run() {
		if (owner.progressDialog == null || !owner.progressDialog.isShowing()) {
			owner.progressDialog = DialogFactory.createProgressDialog(owner.activity, null);
			owner.progressDialog
					.setMessage(owner.activity
							.getString(R.string.IDS_VALIDATING_SUBSCRIPTION)
							+ owner.activity.getString(R.string.IDS_ELLIPSIS));
			owner.progressDialog.setCancelable(false);
			DialogUtil.show(owner.progressDialog);
		}
	}
}
