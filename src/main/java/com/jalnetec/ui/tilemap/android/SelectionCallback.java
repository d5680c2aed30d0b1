package com.jalnetec.ui.tilemap.android;

/**
 * Selection listener of the bubble layer: takes the selection from the other layers, then tells
 * the listener set on the map and the page listener of its control.
 */
class SelectionCallback implements OverlaySelectionListener {
    final TileMapView mapView;
    final OverlaySelectionListener listener;

    SelectionCallback(TileMapView mapView, OverlaySelectionListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    @Override
    public void onOverlaySelected(MapOverlayItem mapOverlayItem) {
        this.mapView.onLayerSelection(mapOverlayItem);
        if (this.listener != null) {
            this.listener.onOverlaySelected(mapOverlayItem);
        }
        OverlaySelectionListener pageListener = this.mapView.getOverlayLayer().getPageListener();
        if (pageListener != null) {
            pageListener.onOverlaySelected(mapOverlayItem);
        }
    }
}
