package com.jalnetec.ui.tilemap.android;

/**
 * Selection listener of the layer of the GPS trail: an item selected there takes
 * the selection from the map's other layers.
 */
class GpsTrailCallback implements OverlaySelectionListener {
    final TileMapView mapView;

    GpsTrailCallback(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onOverlaySelected(MapOverlayItem mapOverlayItem) {
        this.mapView.onLayerSelection(mapOverlayItem);
    }
}
