/*
 * Runnable posted by TileMapControl.requestMapBounds that asks for traffic around the map centre
 * as message 8046, with MapBoundsResponseHandler taking the reply, and stores the area asked for
 * in control.mapBounds.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.RouteRequest;
import com.jalnetec.nb.data.GPSPoint;

class MapBoundsRequestTask implements Runnable {
    final TileMapControl control;

    MapBoundsRequestTask(TileMapControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        if (control.pendingUpdate) {
            AppContext.getInstance().sendMessage(8047, null, null);
        }
        GPSPoint point = new GPSPoint(control.mapView.getCenterLatE6()/1e6, control.mapView.getCenterLonE6()/1e6);

        // The area is twice the view's size in each direction, so a 480x800 view asks for 960x1600
        // pixels of tiles.
        final int mWidth = 2 * control.mapView.getWidth();
        final int mHeight = 2 * control.mapView.getHeight();
        control.mapBounds = control.mapView.getTileRect(mWidth, mHeight);

        // toGpsPoints scales the rect's E6 values by 1e6, pairing lat1 with lon2 and lat2 with
        // lon1.
        GPSPoint[] bounds = control.toGpsPoints(control.mapBounds);
        final RouteRequest request = new RouteRequest(point, bounds[0], bounds[1], control.mapView.getMode());
        AppContext.getInstance().sendMessage(8046, new Object[] { request }, new MapBoundsResponseHandler(this));
    }
}
