package com.jalnetec.ui.tilemap.android;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * One layer of the map. TileMapView draws its layers in list order and hands touch events to them
 * until one reports the event handled. A hidden layer is neither drawn nor touched.
 */
public abstract class MapLayer {
    private boolean visible = true;

    protected abstract void draw(Canvas canvas, TileMapView mapView);

    /**
     * A tap on the map; true when this layer used it.
     */
    public boolean handleTouch(MotionEvent event, TileMapView mapView) {
        return this.visible && onTouchEvent(event, mapView);
    }

    /**
     * Any other touch event passed to the layers; true when this layer used it.
     */
    public boolean handleEvent(MotionEvent event, TileMapView mapView) {
        return this.visible && onTouchEvent(event, mapView);
    }

    public boolean onTouchEvent(MotionEvent event, TileMapView mapView) {
        return false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
