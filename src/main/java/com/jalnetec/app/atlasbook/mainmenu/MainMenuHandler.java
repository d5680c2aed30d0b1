/*
 * Runs, on the handler's thread, the messages that other parts of the main menu send to the
 * controller, mostly reading and changing MainMenuController fields. LocationFixCallback sends
 * fixes with what 2 or 8, ZoomLevelListener sends 6, and SearchResultCallback sends errors with
 * 11. Each case updates the map view, the map control or the buttons. After the switch, every
 * message is also passed to Handler.handleMessage.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.map.TrackedLocation;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.ui.tilemap.android.TrayHandle;
import com.alvedor.SCHI535.R;

class MainMenuHandler extends Handler {

	final MainMenuController mainMenu;
	
	MainMenuHandler(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // obj must be an Integer. The POI list button is enabled only when the map exists.
            mainMenu.setPendingSearch((Integer)msg.obj);
            if (mainMenu.tileMap != null) {
                mainMenu.poiListButton.setEnabled(true);
            }
            break;
        case 1:
            if( mainMenu.featureType == 0 || mainMenu.featureType != 2){
            } else{
            }
            // Closes the left tray only when it is visible.
            if(mainMenu.activity.findViewById(R.id.leftPanel1).getVisibility()==View.VISIBLE)
            ((TrayHandle)mainMenu.activity.findViewById(R.id.leftPanel1)).close();
            break;
        case 2:
            // Any other object type in obj is ignored by this case.
            if (msg.obj instanceof TrackedLocation) {
                TrackedLocation fix = (TrackedLocation) msg.obj;
                GPSPositionData data = AddressFormatter.fromTrackedLocation(fix);
                // Inside this branch isUncertain is already true, so the radius passed is the
                // uncertainty magnitude.
                if (mainMenu.isUncertain(data)) {
                    mainMenu.mapView.setCurrentGPS(data,
                            mainMenu.isUncertain(data) ? data.getUncertaintyMag() : 0.0,
                            fix.getLocation(), false);
                } else {
                    // A certain fix clears the current-location marker, moves the map control's
                    // location instead and refreshes the list button.
                    mainMenu.mapView.clearCurrentLocation();
                    mainMenu.tileMap.getMapControl().updateLocation(fix.getLocation(), false);
                    mainMenu.updateListButton();
                }
                // Both branches then run the controller's map-ready work.
                mainMenu.runWhenMapReady();
            }
            break;
        case 6:
            mainMenu.runWhenMapReady();
            break;
        case 3:
            // Moves the cached result to lastIndex and shows it when that position has page info.
            // Otherwise it falls back to poiIndex, disables the next-POI button and marks the
            // cache entry inactive.
            mainMenu.showSinglePoi = false;
            CacheEntry cacheEntry = AppContext.getInstance().getCacheManager()
                    .getEntry(mainMenu.cacheKey);
            cacheEntry.setPosition(mainMenu.lastIndex);
            Object displayPage = cacheEntry.getPageInfo();
            if (displayPage != null) {
                mainMenu.showResults(cacheEntry, mainMenu.searchType);
            } else {
                LogHelper.Logger.error(this, "MapMode Invalid pageIndex:");
                cacheEntry.setPosition(mainMenu.poiIndex);
                mainMenu.nextPoiButton.setEnabled(false);
                AppContext.getInstance().getCacheManager().getEntry(mainMenu.cacheKey).setActive(false);
            }

            break;
        case 4:
            // Ends a pending request: next-POI is enabled only when showPending is set, and dialog
            // 3 is removed last.
            if (mainMenu.showPending) {
                mainMenu.nextPoiButton.setEnabled(true);
            }
            mainMenu.requestPending = false;
            // -1 means no saved search type. Otherwise searchType is restored from it, as in case
            // 11.
            if (mainMenu.savedSearchType != -1) {
                mainMenu.searchType = mainMenu.savedSearchType;
            }
            mainMenu.removeDialogSafe(3);
            break;
        case 5:
        	// One message clears at most one flag: needsReload if it is set, otherwise
        	// pageChanged.
        	if( mainMenu.needsReload ) {
        		mainMenu.needsReload = false;
        	}
        	else if( mainMenu.pageChanged ) {
        		mainMenu.pageChanged = false;
        	}

            break;
        case 7:
        case 13:
            // obj must be a TrackedLocation here, since the cast has no instanceof check.
            TrackedLocation followFix = (TrackedLocation) msg.obj;
            GPSPositionData followData = AddressFormatter.fromTrackedLocation(followFix);
            LogHelper.Logger.debug(this,
                    "follow me type = " + msg.what + " uncertainty " + mainMenu.isUncertain(followData) + " "
                    + followData.getUncertaintyMag() + " isNavigable " + followFix.isNavigable() + " latlon = "
                    + followFix.getLatitude() + " " + followFix.getLongitude());
            // The uncertainty circle is drawn for a fix that is uncertain or not navigable, but
            // never while coarseLocation is set.
            if ((mainMenu.isUncertain(followData) || !followFix.isNavigable()) && !mainMenu.coarseLocation) {
                mainMenu.tileMap.getMapControl().showUncertainty(followData.getLatitude(), followData.getLongitude(),
                        followData.getUncertaintyMag());
            }
            // The same test picks the radius: the magnitude, or 0.0 for a certain, navigable fix.
            mainMenu.mapView.setCurrentGPS(followData,
                    mainMenu.isUncertain(followData) || !followFix.isNavigable() ? followData.getUncertaintyMag() : 0.0,
                    followFix.getLocation());
            mainMenu.runWhenMapReady();
            break;
        case 8:
            if (msg.obj instanceof TrackedLocation) {
                TrackedLocation centerFix = (TrackedLocation) msg.obj;
                // The second argument to centerOn is true only after the first centring and only
                // when the location is out of view, so the first message of this type always
                // passes false.
                boolean visible = !mainMenu.tileMap.getMapControl().isLocationOutOfView(centerFix.getLocation());
                mainMenu.tileMap.getMapControl().centerOn(centerFix.getLocation(), mainMenu.initialCenterDone && !visible);
                mainMenu.initialCenterDone = true;
                // Breaking here skips the Location check below.
                break;
            }
            if (msg.obj instanceof Location) {
                Location location = (Location) msg.obj;
                boolean visible = !mainMenu.tileMap.getMapControl().isLocationOutOfView(location);
                mainMenu.tileMap.getMapControl().centerOn(location, mainMenu.initialCenterDone && !visible);
                mainMenu.initialCenterDone = true;
            }
            break;
        case 11:
            // Error path: shows the NBException from obj, clears the request, reload and cancel
            // flags, restores a saved searchType and then the map state.
            mainMenu.poiListButton.setEnabled(true);
            AddressFormatter.showError(mainMenu.activity,(NBException)msg.obj);
            mainMenu.requestPending = false;
            mainMenu.needsReload = false;
            mainMenu.cancelPending = false;
            if (mainMenu.savedSearchType != -1) {
                mainMenu.searchType = mainMenu.savedSearchType;
            }

            mainMenu.restoreMapState();

            break;
        default:
            break;
        }

        // Reached after every case, including default.
        super.handleMessage(msg);
    }
    
}
