package com.jalnetec.ui.tilemap.android;

/**
 * Selection listener of the layer of the route: an item selected there takes
 * the selection from the map's other layers.
 */
class RouteLayerCallback implements OverlaySelectionListener {
    final TileMapView mapView;

    RouteLayerCallback(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onOverlaySelected(MapOverlayItem mapOverlayItem) {
        this.mapView.onLayerSelection(mapOverlayItem);
    }
}
