/*
 * Applies the outcome of a route-status request to a SingleSearchController, choosing what to set
 * from the request type stored in its SearchOptions. Only status 6 is acted on; every other status
 * is logged as an error. Depending on the type, it sets route IDs from rtn[0], a GPS point from
 * the position in rtn[1], a destination Location from rtn[2], or the request's own coordinates.
 * Types without route IDs reset the route info first.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Arrays;

class RouteStatusHandler implements ResultCallback2 {

    final SingleSearchController controller;
    final SearchOptions request;

    RouteStatusHandler(SingleSearchController controller, SearchOptions request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void onResult(int requestId, int status, Object[] rtn) {
        if (status == 6) {
            if (request.getRequestType() == 4) {
                byte[] routeIDs = (byte[]) rtn[0];
                Logger.debug(this, "routeIDs:" + (Arrays.toString(routeIDs)));
                // This type passes index -1 with the IDs, whereas type 6 passes the request's
                // route index.
                controller.setRouteInfo(routeIDs, -1);
                if (request.getNeedSendGPS()) {
                    controller.setGpsPoint(request.getGpsLatitude(), request.getGpsLongitude());
                }
            } else if (request.getRequestType() == 5) {
                GPSPosition p = (GPSPosition) rtn[1];
                controller.resetRouteInfo();
                controller.setGpsPointFromPosition(p);
            } else if (request.getRequestType() == 6) {
                byte[] routeIDs = (byte[]) rtn[0];
                GPSPosition p = (GPSPosition) rtn[1];
                controller.setRouteInfo(routeIDs, request.getRouteIndex());
                controller.setGpsPointFromPosition(p);
            } else if (request.getRequestType() == 7) {
                // Route info is cleared before the destination location in rtn[2] becomes the GPS
                // point.
                controller.resetRouteInfo();
                Location location = (Location) rtn[2];
                Logger.debug(this,
                        "[SingleSearchController][prepareSearch]destination, lat:" + location.getLatitude()
                                + ",lon:" + location.getLongitude());
                controller.setGpsPointFromLocation(location);
            } else {
                // Any other type clears route info and sends the request's own coordinates only
                // when the request asks for GPS.
                controller.resetRouteInfo();
                if (request.getNeedSendGPS()) {
                    controller.setGpsPoint(request.getGpsLatitude(), request.getGpsLongitude());
                }
            }
        } else {
            Logger.error(this, "Unexceptected Status:" + status);
        }
    }
}
