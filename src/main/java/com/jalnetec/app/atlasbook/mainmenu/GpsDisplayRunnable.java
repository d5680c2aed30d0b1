/*
 * Holds a GPS position captured at construction and passes it to LocationInfoLauncher.sendData
 * when run, so the send can be posted for later.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.nb.data.GPSPositionData;

class GpsDisplayRunnable implements Runnable {
	
	final MainMenuController mainMenu;
	final GPSPositionData gpsData;
	
	GpsDisplayRunnable(MainMenuController mainMenu, GPSPositionData data) {
		this.mainMenu = mainMenu;
		this.gpsData = data;
	}
	
	public void run() {
		LocationInfoLauncher.sendData(gpsData);
	}
}
