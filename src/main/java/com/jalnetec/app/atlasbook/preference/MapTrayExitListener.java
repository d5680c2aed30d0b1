package com.jalnetec.app.atlasbook.preference;

/**
 * Exit from the map tray setting's menu: asks to exit the app.
 */
class MapTrayExitListener implements Runnable {

	final MapTraySetting activity;

	MapTrayExitListener(MapTraySetting activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
