package com.jalnetec.app.atlasbook.preference;

/**
 * Exit from the regional settings' menu: asks to exit the app.
 */
class RegionalExitCallback implements Runnable {

	final RegionalPreferenceScreen activity;

	RegionalExitCallback(RegionalPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
