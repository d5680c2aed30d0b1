package com.jalnetec.ui.tilemap.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replaces the map's child 0 with the text bubble of the item, or with an empty placeholder when
 * the item is null or has no bubble. The bubble's tag is the item's priority, which names the
 * layer it belongs to.
 */
class BubbleUpdateTask implements Runnable {
    final TileMapView mapView;
    final MapOverlayItem item;

    BubbleUpdateTask(TileMapView mapView, MapOverlayItem item) {
        this.mapView = mapView;
        this.item = item;
    }

    @Override
    public void run() {
        View bubble = null;
        if (this.item != null && this.mapView.bubbleHelper != null && this.mapView.isBubbleLayerVisible()) {
            bubble = this.mapView.bubbleHelper.createTextBubble(this.item, this.mapView);
        }
        if (bubble != null) {
            bubble.setTag(Integer.valueOf(this.item.getPriority()));
        } else {
            bubble = new View(this.mapView.getContext());
        }
        if (this.mapView.getChildCount() > 0) {
            this.mapView.removeViewAt(0);
        }
        this.mapView.addView(bubble, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.mapView.requestLayout();
        this.mapView.invalidate();
    }
}
