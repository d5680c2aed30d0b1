/*
 * Handles a GPS timeout by sending location data built from a null input to LocationInfoLauncher.
 * It then tells the map view to use its maximum uncertainty.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.util.AddressFormatter;

class GpsTimeoutRunnable implements Runnable {

	final MainMenuController mainMenu;
	
	GpsTimeoutRunnable(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
	public void run() {
		LocationInfoLauncher.sendData(AddressFormatter.toGpsPositionData(null));
		mainMenu.mapView.setMaxUncertaintyOnGPSTimeOut();
	}
}
