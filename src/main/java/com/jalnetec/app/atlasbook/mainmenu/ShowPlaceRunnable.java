/*
 * When run, shares the result's location through AppNavigator, wrapped in a Place with an empty
 * name.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Place;

class ShowPlaceRunnable implements Runnable {

	final MainMenuController mainMenu;
	final LocationItem result;
	
	ShowPlaceRunnable(MainMenuController mainMenu, LocationItem result) {
		this.mainMenu = mainMenu;
		this.result = result;
	}

/**
 * The location is read when run, not at construction.
 */
public void run() {
    AppNavigator.shareLocation(mainMenu.activity, new Place("",
            result.getLocation()));
}

}
