package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.nb.data.Location;
import com.jalnetec.ui.tilemap.android.GeoPoint;

/**
 * What the map screens share through AppContext: the last centre and zoom of the map, whether
 * the map follows the GPS fix, which route views are open, and whether the map is shown for the
 * first time in this run. Nothing here is stored; the saved centre lives in AppPreferences2.
 */
public class MapState {

    private final Context context;

    private boolean followMe;
    private boolean firstRun = true;
    private boolean routeViewOpen;
    private boolean routeListOpen;
    private boolean routeDetailOpen;

    /** Null until the map has moved once. */
    private Location center;

    MapState(Context context) {
        this.context = context;
    }

    /**
     * The map is centred on the GPS fix while it follows the user.
     */
    public boolean isCenterOnGps() {
        return followMe;
    }

    public void setFollowMe(boolean followMe) {
        this.followMe = followMe;
    }

    /**
     * The last fix of the location manager; null before the first fix.
     */
    public android.location.Location getLastGpsLocation() {
        return AppContext.getInstance(context).getLocationManager().getLastLocation();
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public void setRouteViewOpen(boolean open) {
        this.routeViewOpen = open;
    }

    public void setRouteListOpen(boolean open) {
        this.routeListOpen = open;
    }

    public void setRouteDetailOpen(boolean open) {
        this.routeDetailOpen = open;
    }

    /**
     * The centre and zoom (as tz) of the map when it last moved; null while it never moved.
     */
    public Location getCenter() {
        return center;
    }

    /**
     * Called by the map view after each move.
     */
    public void onMapMoved(GeoPoint point, int zoomLevel) {
        Location location = new Location();
        location.setLatLon(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
        location.setTz(zoomLevel);
        this.center = location;
    }

    /**
     * Clears the run's map state at exit; the next map starts as a first run that does not
     * follow the user.
     */
    public void reset() {
        followMe = false;
        firstRun = true;
        routeViewOpen = false;
        routeListOpen = false;
        routeDetailOpen = false;
        center = null;
    }

    /**
     * Asks the tile loader to load the visible tiles again, for example after the tile server
     * address changed.
     */
    public void sendRefreshEvent() {
        AppContext.getInstance(context).getTileMapLoader().refresh();
    }

    /** The map layers on: {satellite, traffic, favourites}. */
    public boolean[] getSearchLayers() {
        AppPreferences2 prefs = AppPreferences2.getInstance(context);
        return new boolean[] { prefs.isSatelliteLayerOn(), prefs.isTrafficLayerOn(), prefs.isExtraLayerOn() };
    }
}
