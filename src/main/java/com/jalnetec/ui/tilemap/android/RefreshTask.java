package com.jalnetec.ui.tilemap.android;

import java.util.TimerTask;

/**
 * Timer tick of smooth tracking: asks the map to draw again, so the position moves every frame.
 */
class RefreshTask extends TimerTask {
    final TileMapView mapView;

    RefreshTask(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
        this.mapView.postInvalidate();
    }
}
