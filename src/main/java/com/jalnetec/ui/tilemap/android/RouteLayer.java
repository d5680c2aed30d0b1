package com.jalnetec.ui.tilemap.android;

/**
 * The layer of the route's own items, such as the arrival pin; its bubbles carry tag 4. Map
 * modes 1, 2 and 3 leave it out.
 */
public class RouteLayer extends OverlayManager {

    public RouteLayer(TileMapView mapView) {
        super(mapView);
    }

    /**
     * Draws the layer again, for instance when the arrival state changed.
     */
    public void refresh() {
        this.mapView.postInvalidate();
    }
}
