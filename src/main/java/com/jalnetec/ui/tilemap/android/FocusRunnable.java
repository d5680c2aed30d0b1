package com.jalnetec.ui.tilemap.android;

/**
 * Runs when the map window gains focus. Traffic incidents are not shown while the window has no
 * focus, so with traffic on the current area is asked for again; the map is redrawn either way.
 */
class FocusRunnable implements Runnable {
    final TileMapView mapView;

    FocusRunnable(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
        if (this.mapView.isTrafficEnabled()) {
            this.mapView.getOverlayLayer().requestMapBounds();
        }
        this.mapView.invalidate();
    }
}
