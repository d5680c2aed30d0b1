package com.jalnetec.app.atlasbook.share;

/**
 * Same pattern as ShowLogoutDialogRunnable, showing dialog 3927450 when run.
 */
class ShareDoneRunnable implements Runnable {
	final PlaceMsgShareActivity activity;
	
	ShareDoneRunnable(final PlaceMsgShareActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void run() {
		activity.showDialogSafely(3927450);
	}
}
