package com.jalnetec.ui.tilemap.android;

/**
 * Posted in search-panning mode once a pan has come to rest. The pending redraw is taken, and a
 * new search of the area runs when the map moved far enough.
 */
class HideBubbleTask implements Runnable {
    final TileMapView mapView;

    HideBubbleTask(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
        this.mapView.redrawPending = false;
        this.mapView.refreshSearchPanning();
    }
}
