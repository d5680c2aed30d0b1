/*
 * Builds a wait dialog on the controller's activity and stores it in the controller's shared
 * dialogView field before showing it.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

/**
 * Shows the progress dialog while the deny is sent.
 */
class DenyActionRunnable implements Runnable {
	final ServerMessageController controller;

	DenyActionRunnable(ServerMessageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		this.controller.dialogView = DialogFactory.createProgressDialog(this.controller.activity, null);
		this.controller.dialogView.setMessage(this.controller.activity.getString(R.string.IDS_PLEASE_WAIT));
		// Not cancelable, so Back can't close it while the deny is being sent.
		this.controller.dialogView.setCancelable(false);
		DialogUtil.show(this.controller.dialogView);
	}
}
