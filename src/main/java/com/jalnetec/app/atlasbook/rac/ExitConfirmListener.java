package com.jalnetec.app.atlasbook.rac;

/**
 * Exit from the feedback screen's menu: asks to exit the app.
 */
class ExitConfirmListener implements Runnable {

	final RACActivity activity;

	ExitConfirmListener(RACActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
