/*
 * Syncs the controller's layer flags with the map. Flag 0 follows the satellite state, flag 1 is
 * set when traffic is on, and flag 2 follows the favorites preference and switches the map overlay
 * to match.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class MapStateUpdater implements Runnable {
	
	final MainMenuController mainMenu;
	
	MapStateUpdater(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
	@Override
	public void run() {
		if (mainMenu.tileMap.isSatelliteMap()) {
			mainMenu.layerFlags[0] = true;
		}
		else {
			mainMenu.layerFlags[0] = false;
		}
		
		// Flag 1 is left unchanged when traffic is off.
		if (mainMenu.tileMap.isTrafficEnabled()) {
			mainMenu.layerFlags[1] = true;
		}
		
		mainMenu.runWhenMapReady();
		mainMenu.layerFlags[2] = AppPreferences2.getInstance(mainMenu.activity).isMapFavorites();
		mainMenu.tileMap.getMapControl().setOverlayEnabled(mainMenu.layerFlags[2]);
		 
	}

}
