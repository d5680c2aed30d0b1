/*
 * Handles the reply to a location request for TileLoader: a location result recentres the map
 * unless navigation is running, and either error reply goes to the loader's map listener through
 * onLoadFailed. These three message types clear the loader's pending-request flag, while any other
 * type leaves it as it is.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;

class LocationResultHandler implements ResultCallback2 {
    final TileLoader loader;
    final TileMapView mapView;

    LocationResultHandler(TileLoader tileLoader, TileMapView tileMapView) {
        this.loader = tileLoader;
        this.mapView = tileMapView;
    }

    @Override
    public void onResult(int requestId, int msgType, Object[] data) {
        // data[1] carries the payload; cast() throws ClassCastException if it is not the
        // expected type.
        if (msgType == 6) {
            LocationItem locationItem =
                    LocationItem.class.cast(data[1]);
            Location currentLocation = locationItem.getLocation();

            // While navigating the map is not moved, but the request still counts as answered
            // below.
            if (!AppContext.getInstance().getNavigationState().isNavigating()) {
                this.mapView.centerOnLocation(currentLocation);
            }

            this.loader.locationRequestPending = false;

        } else if (msgType == 3) {
            ErrorRequest errorRequest =
                    ErrorRequest.class.cast(data[1]);
            this.loader.mapListener.onLoadFailed(0, errorRequest.getException());
            this.loader.locationRequestPending = false;

        } else if (msgType == 5) {
            // This reply carries no exception, so one is built with code 2002 to report it the
            // same way as the error reply.
            NBException exception = new NBException(2002);
            this.loader.mapListener.onLoadFailed(0, exception);
            this.loader.locationRequestPending = false;
        }
    }
}
