package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;

/**
 * Exit from a settings screen's menu: asks to exit the app.
 */
class ExitAction implements Runnable {

	final Activity activity;

	ExitAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
