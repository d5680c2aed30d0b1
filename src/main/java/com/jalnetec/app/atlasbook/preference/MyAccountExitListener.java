package com.jalnetec.app.atlasbook.preference;

/**
 * Exit from the account screen's menu: asks to exit the app.
 */
class MyAccountExitListener implements Runnable {

	final MyAccountActivity activity;

	MyAccountExitListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
