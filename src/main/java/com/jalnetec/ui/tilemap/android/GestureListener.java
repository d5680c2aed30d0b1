package com.jalnetec.ui.tilemap.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Pans and flings the map, hands taps to the layers and long presses to the map listener.
 */
class GestureListener implements GestureDetector.OnGestureListener {
    final TileMapView mapView;

    GestureListener(TileMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.mapView.scroller.forceFinished(true);
        this.mapView.cancelRedraw();
        this.mapView.lastTapTime = e.getEventTime();
        this.mapView.layerTapped = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.mapView.autoTapEvent) {
            this.mapView.autoTapEvent = false;
            this.mapView.showAutoTapLocation();
            return true;
        }
        MapOverlayItem shown = this.mapView.getSelectedBubble();
        if (!this.mapView.onLayersTouch(e)) {
            this.mapView.clearSelectedBubble();
        } else {
            // a layer may take a tap and select nothing (the position's marker)
            this.mapView.layerTapped = this.mapView.getSelectedBubble() != shown;
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.mapView.scrollBy((int) distanceX, (int) distanceY);
        this.mapView.redrawPending = true;
        if (this.mapView.isModeSearchPanning()) {
            this.mapView.searchPanning = true;
        }
        this.mapView.lastScrollTime = e2.getEventTime();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (this.mapView.mapEventListener == null || !this.mapView.mapEventListener.onLongPress(e)) {
            this.mapView.dispatchToLayers(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int size = this.mapView.getTileSize();
        this.mapView.scroller.fling(this.mapView.getScrollX(), this.mapView.getScrollY(), (int) -velocityX,
                (int) -velocityY, -size, size, -size, size);
        this.mapView.redrawPending = true;
        this.mapView.postInvalidate();
        return true;
    }

    /**
     * The end of every gesture: the map listener hears of it, and in search-panning mode a
     * search of the new area is scheduled.
     */
    void onUp(MotionEvent e) {
        if (this.mapView.mapEventListener != null) {
            this.mapView.mapEventListener.onUp(e);
        }
        this.mapView.scheduleRedraw();
    }
}
