package com.jalnetec.ui.tilemap.android;

import android.os.Handler;
import android.os.Message;

/**
 * Retries a zoom level change that setZoomLevel deferred while a scroll was running. Message 0
 * carries the level as an Integer.
 */
class ZoomHandler extends Handler {
    final TileMapView mapView;

    ZoomHandler(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj instanceof Integer) {
            this.mapView.setZoomLevel(((Integer) msg.obj).intValue());
        }
    }
}
