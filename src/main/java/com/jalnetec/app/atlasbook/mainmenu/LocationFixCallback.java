/*
 * Turns a location result into a message for the main menu handler. When a request type 6 result
 * arrives and the map control is ready, it saves the fix as the last location and copies the fix's
 * coordinates into the result's location. It then sends that location with what 8 when navigating
 * and 2 otherwise. arg1 carries a location type only for the first fix, which clears
 * firstFixPending, and is -1 for every later fix.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.atlasbook.map.TrackedLocation;
import com.jalnetec.app.util.AddressFormatter;

class LocationFixCallback implements ResultCallback2 {

	final MainMenuController mainMenu;
	final boolean navigating;
	final TrackedLocation locationFix;
	
	
	LocationFixCallback(MainMenuController mainMenu, boolean navigating, TrackedLocation locationFix) {
		this.mainMenu = mainMenu;
		this.navigating = navigating;
		this.locationFix = locationFix;
	}
	
    /**
     * Results of other types, or ones that arrive before the map is ready, are dropped.
     */
    public void onResult(int sourceId, int requestType, Object[] data) {
        if ((requestType == 6) 
                && (mainMenu.tileMap.getMapControl().isReady())) {
            LocationItem item = (LocationItem) data[1];
            AppContext.getInstance().getLocationStore().setLastLocation(locationFix);

            Message message = Message.obtain(mainMenu.handler);
            message.arg1 = -1;

            if (mainMenu.firstFixPending) {
                message.arg1 = AddressFormatter.getLocationType(item.getLocation());
                mainMenu.firstFixPending = false;
            }

            if (navigating) {
                message.what = 8;
            } else {
                message.what = 2;
            }

            item.getLocation().setLatitude(locationFix.getLatitude());
            item.getLocation().setLongitude(locationFix.getLongitude());
            message.obj = item.getLocation();
            mainMenu.handler.sendMessage(message);
        }
    }
}
