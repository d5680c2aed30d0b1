package com.jalnetec.ui.tilemap.android;

/**
 * Selection listener of the layer of the GPS avatar: an item selected there takes
 * the selection from the map's other layers.
 */
class AvatarCallback implements OverlaySelectionListener {
    final TileMapView mapView;

    AvatarCallback(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onOverlaySelected(MapOverlayItem mapOverlayItem) {
        this.mapView.onLayerSelection(mapOverlayItem);
    }
}
