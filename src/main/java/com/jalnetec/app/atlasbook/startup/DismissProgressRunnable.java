/*
 * Closes PurchaseTask's progress dialog when posted to its handler, and does nothing if no dialog
 * was ever created or it is already hidden.
 */
package com.jalnetec.app.atlasbook.startup;

class DismissProgressRunnable implements Runnable {

	final PurchaseTask owner;

	DismissProgressRunnable(PurchaseTask task) {
		owner = task;
	}

	@Override
	public void run() {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
	}
}
