package com.jalnetec.ui.tilemap.android;

/**
 * Selection listener of the layer of the device location: an item selected there takes
 * the selection from the map's other layers.
 */
class LocationCallback implements OverlaySelectionListener {
    final TileMapView mapView;

    LocationCallback(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onOverlaySelected(MapOverlayItem mapOverlayItem) {
        this.mapView.onLayerSelection(mapOverlayItem);
    }
}
