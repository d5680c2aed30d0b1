/*
 * Applies the reply to a position request, sent as 7017 by BaseSearchController.requestGps, to the
 * controller's search position and route. Only status 6 is used. The request type of the message
 * picks which items of data give the route and the position.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.base.LocationMessage;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.pal.gps.GPSPosition;

class GpsResponseCallback implements ResultCallback2 {

    final BaseSearchController controller;
    final LocationMessage message;

    GpsResponseCallback(BaseSearchController controller, LocationMessage message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void onResult(int type, int status, Object[] data) {

        // 6: data arrived
        if (status != 6) {
            Logger.warn(this, "Unexceptected Status:" + status);
            return;
        }

        // Type 4: the route comes from data[0] with maneuver -1, and the position from the
        // message.
        if (this.message.getRequest().getRequestType() == 4) {
            byte routeId[] = (byte[]) data[0];
            controller.setRoute(routeId, -1);
            controller.setGpsPoint(message.getLatitude(), message.getLongitude());
        } else if (this.message.getRequest().getRequestType() == 5) {
            // Type 5: no route; the position comes from the GPSPosition in data[1].
            GPSPosition pos = (GPSPosition) data[1];
            controller.clearRoute();
            controller.setGpsPoint(pos);
        } else if (this.message.getRequest().getRequestType() == 6) {
            byte routeId[] = (byte[]) data[0];
            GPSPosition loc = (GPSPosition) data[1];
            // Type 6: the route comes from data[0] with the request's route index, and the
            // position from data[1].
            controller.setRoute(routeId, message.getRequest().getRouteIndex());
            controller.setGpsPoint(loc);
        } else if (this.message.getRequest().getRequestType() == 7) {
            controller.clearRoute();
            // Type 7: no route; the position comes from the Location in data[2].
            Location location = (Location) data[2];
            controller.setGpsPoint(location);
        } else {
            // Any other type: no route, and the position is taken from the message.
            controller.clearRoute();
            controller.setGpsPoint(message.getLatitude(), message.getLongitude());
        }
    }

}
