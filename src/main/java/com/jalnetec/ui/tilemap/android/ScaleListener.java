package com.jalnetec.ui.tilemap.android;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom: the tiles are scaled while the fingers move, and when they lift the map changes by
 * the nearest whole number of levels, one level for each doubling or halving.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    static final float MIN_SCALE = 0.125f;
    static final float MAX_SCALE = 8f;

    final TileMapView mapView;

    ScaleListener(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return this.mapView.canZoom();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = this.mapView.getZoomState().getScale() * detector.getScaleFactor();
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        this.mapView.getZoomState().setScale(scale);
        this.mapView.invalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        int levels = levelsFor(this.mapView.getZoomState().getScale());
        this.mapView.getZoomState().reset();
        if (levels != 0) {
            TileMapControl control = this.mapView.getOverlayLayer();
            control.setZoomLevel(this.mapView.clampZoom(control.getZoomLevel() + levels));
        }
        this.mapView.invalidate();
    }

    /**
     * Scale 2 is one level in, 0.5 one level out and 1.3 no change.
     */
    static int levelsFor(float scale) {
        return Math.round((float) (Math.log(scale) / Math.log(2)));
    }
}
