package com.jalnetec.ui.tilemap.android;

import android.view.MotionEvent;

import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

/**
 * Map events while no screen listens: gestures are left to the map itself, a two-finger tap zooms
 * out one level and load failures are logged.
 */
class DefaultMapEventListener implements TileMapListener {
    final TileMapView mapView;

    DefaultMapEventListener(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public void onUp(MotionEvent e) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onLoadFailed(int reqId, NBException e) {
        LogHelper.Logger.error(this, "map load failed: " + reqId + " " + e);
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onTwoFingerUp(MotionEvent e) {
        this.mapView.getOverlayLayer().zoomOut();
    }
}
