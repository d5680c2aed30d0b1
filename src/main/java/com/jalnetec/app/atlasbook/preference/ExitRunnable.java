package com.jalnetec.app.atlasbook.preference;

/**
 * Exit from the city list's menu: asks to exit the app.
 */
class ExitRunnable implements Runnable {

	final CityListActivity activity;

	ExitRunnable(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
