package com.jalnetec.app.atlasbook.share;

/**
 * Wraps showing dialog 6 as a Runnable so it can be queued and run later.
 */
class ShareStepOneRunnable implements Runnable {
	final PlaceMsgShareActivity activity;

	ShareStepOneRunnable(final PlaceMsgShareActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void run() {
		activity.showDialogSafely(6);
	}
}
