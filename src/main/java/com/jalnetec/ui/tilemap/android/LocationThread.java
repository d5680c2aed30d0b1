package com.jalnetec.ui.tilemap.android;

/**
 * Asks for the device location off the UI thread; the reply centres the map.
 */
class LocationThread implements Runnable {
    final TileMapView mapView;

    LocationThread(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
        this.mapView.getTileLoader().requestLocation();
    }
}
