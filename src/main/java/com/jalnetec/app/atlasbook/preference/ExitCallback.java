package com.jalnetec.app.atlasbook.preference;

/**
 * Exit from the subscriptions screen's menu: asks to exit the app.
 */
class ExitCallback implements Runnable {

	final MyAccountActivityForGBB activity;

	ExitCallback(MyAccountActivityForGBB activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
