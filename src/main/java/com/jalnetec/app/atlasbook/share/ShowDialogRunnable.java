package com.jalnetec.app.atlasbook.share;

/**
 * Runnable whose only effect is to show dialog 8 through showDialogSafely.
 */
class ShowDialogRunnable implements Runnable {

	final PlaceMsgShareActivity activity;

	ShowDialogRunnable(PlaceMsgShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialogSafely(8);
	}
}
