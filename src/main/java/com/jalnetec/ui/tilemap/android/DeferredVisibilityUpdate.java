/*
 * Runnable that TileMapControl.scrollToGeoPoint posts to the map view, which turns the traffic
 * layer on or off from the traffic-tile preference and the configured traffic zoom range.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;

class DeferredVisibilityUpdate implements Runnable {
    final TileMapControl control;

    DeferredVisibilityUpdate(TileMapControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        boolean enableValue = AppPreferences2.getInstance(control.mapView.getContext()).isTrafficTile();
        // Outside the inclusive traffic zoom range traffic goes off whatever the preference; with
        // range 10..15, zoom 16 gives false.
        if (AppContext.getInstance().getSettings().getMaxTrafficZoom() < control.getZoomLevel()
                || AppContext.getInstance().getSettings().getMinTrafficZoom() > control.getZoomLevel()) {
            enableValue = false;
        }
        // Only map modes 0 and 4 take the change.
        if (control.mapView.getMode() == 0 || control.mapView.getMode() == 4) {
            control.updateTrafficMode(enableValue);
        }
    }
}
