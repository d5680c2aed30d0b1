package com.jalnetec.ui.tilemap.android;

/**
 * The layer drawn just above the tiles that holds the GPS trail items; its bubbles carry tag 2.
 */
public class GpsTrailLayer extends OverlayManager {
    private GpsTrailListener trailListener;

    public GpsTrailLayer(TileMapView mapView) {
        super(mapView);
    }

    public void setTrailListener(GpsTrailListener listener) {
        this.trailListener = listener;
    }
}
