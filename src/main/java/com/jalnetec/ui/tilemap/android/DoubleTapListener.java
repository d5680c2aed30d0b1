package com.jalnetec.ui.tilemap.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap centres the map on the tapped point and zooms in one level; a tap that no second
 * tap follows and that selected no pin goes to the map listener's onDown.
 */
class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final TileMapView mapView;

    DoubleTapListener(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!this.mapView.canZoom()) {
            return false;
        }
        GeoPoint point = this.mapView.getProjection().fromPixels(e.getX(), e.getY());
        this.mapView.getOverlayLayer().scrollToGeoPoint(point);
        this.mapView.getOverlayLayer().zoomIn();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return !this.mapView.layerTapped && this.mapView.mapEventListener != null
                && this.mapView.mapEventListener.onDown(e);
    }
}
