/*
 * Posted to the UI thread by PrivacyStatusListener on status 7; it removes two dialogs from the
 * activity and resets the privacy dialog manager.
 */
package com.jalnetec.app.atlasbook.startup;

class CloseDialogsRunnable implements Runnable {
	final PrivacyStatusListener listener;

	CloseDialogsRunnable(PrivacyStatusListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.task.activity.removeDialog(63103);
		this.listener.task.activity.removeDialog(63107);
		this.listener.task.privacyDialog.reset();
	}
}
