package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;

/**
 * Exit from the advanced or speed limit settings' menu: asks to exit the app.
 */
class ExitConfirmListener implements Runnable {

	final Activity activity;

	ExitConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
