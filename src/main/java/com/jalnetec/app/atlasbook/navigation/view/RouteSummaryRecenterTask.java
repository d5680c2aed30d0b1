/*
 * Runs after a map reset, queued by the summary map listener. It first applies the stored
 * traffic-tile preference to the map controller, read through the listener's activity. It then
 * centers on the screen's centerLat and centerLon while keeping the current zoom level.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class RouteSummaryRecenterTask implements Runnable {

    final RouteSummaryMapListener owner;
    RouteSummaryRecenterTask(RouteSummaryMapListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.screen.mapView.getMapController().updateTrafficMode(
                AppPreferences2.getInstance(owner.activity).isTrafficTile());
        owner.screen.mapView.getMapController().centerOn(owner.screen.centerLat,
                owner.screen.centerLon, owner.screen.mapView.getMapController().getZoomLevel());
    }

};
