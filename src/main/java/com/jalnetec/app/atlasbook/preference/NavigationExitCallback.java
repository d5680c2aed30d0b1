package com.jalnetec.app.atlasbook.preference;

/**
 * Exit from the navigation settings' menu: asks to exit the app.
 */
class NavigationExitCallback implements Runnable {

	final NavigationPreferenceScreen activity;

	NavigationExitCallback(NavigationPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
