/*
 * Evaluates the privacy dialog's outcome on the UI thread after status 6 and picks the follow-up.
 * A blank or missing selection, an "ask" result and a "deny" result each open their own dialog;
 * anything else reports status 1 to the request. A canceled dialog does nothing.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.LogHelper;

class PrivacyResultRunnable implements Runnable {
	final PrivacyStatusListener listener;

	PrivacyResultRunnable(PrivacyStatusListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		LogHelper.Logger.info(this,
				"[handlePrivacyResult]getPrivacycanceled:"
						+ this.listener.task.privacyDialog.isCanceled());
		if (!this.listener.task.privacyDialog.isCanceled()) {
			if (this.listener.task.privacyDialog.getSelection().getValues() == null
					|| this.listener.task.privacyDialog.getSelection().getValues()[0].trim()
							.length() == 0) {
				this.listener.task.showDialog(63110);
			} else if (this.listener.task.privacyDialog.getResult() != null
					&& this.listener.task.privacyDialog.getResult().indexOf("ask") != -1) {
				this.listener.task.showDialog(63107);
			} else if (this.listener.task.privacyDialog.getResult() != null
					&& this.listener.task.privacyDialog.getResult()
							.indexOf("deny") != -1) {
				this.listener.task.showDialog(63108);
			} else {
				this.listener.task.privacyDialog.getRequest().onStatusChanged(1);
			}

		}
	}
}
