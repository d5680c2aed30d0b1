/*
 * Deferred step that SendClickListener hands to performAction; running it calls
 * activity.sendMessage.
 */
package com.jalnetec.app.atlasbook.share;

class SendRetryRunnable implements Runnable {

	final SendClickListener listener;

	SendRetryRunnable(SendClickListener sendClickListener) {
		this.listener = sendClickListener;
	}

	@Override
	public void run() {
		listener.activity.sendMessage();
	}
}
