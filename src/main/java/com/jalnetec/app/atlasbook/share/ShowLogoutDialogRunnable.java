package com.jalnetec.app.atlasbook.share;

/**
 * Wraps showing dialog 6, the Facebook logout progress, as a Runnable so it can be queued and
 * run later.
 */
class ShowLogoutDialogRunnable implements Runnable {
	final PlaceMsgShareActivity activity;

	ShowLogoutDialogRunnable(final PlaceMsgShareActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void run() {
		activity.showDialogSafely(6);
	}
}
