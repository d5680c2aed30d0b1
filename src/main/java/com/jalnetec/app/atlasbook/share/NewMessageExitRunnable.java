package com.jalnetec.app.atlasbook.share;

/**
 * Exit from the new place message screen's menu: shows the exit dialog 3927450 when run.
 */
class NewMessageExitRunnable implements Runnable {

	final PlaceMsgNewActivity activity;

	NewMessageExitRunnable(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
