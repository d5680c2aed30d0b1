package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * The zoom animation of one map view; each change of scale asks the view to draw again.
 */
public class MapAnimator extends ZoomAnimator {
    private final TileMapView mapView;

    public MapAnimator(TileMapView mapView, Context context, Interpolator interpolator) {
        super(interpolator);
        this.mapView = mapView;
    }

    @Override
    public synchronized void startScale(float from, float to, int durationMs) {
        super.startScale(from, to, durationMs);
        this.mapView.postInvalidate();
    }
}
