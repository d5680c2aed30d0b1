/*
 * Queued by OverlayManager.selectOverlay through the map view's post; when it runs, it asks that
 * layer to scroll the map so the selected item's bubble stays in view.
 */
package com.jalnetec.ui.tilemap.android;

class BubbleScrollTask implements Runnable {
    final OverlayManager bubbleLayer;
    final MapOverlayItem overlay;
    final TileMapView mapView;

    BubbleScrollTask(final OverlayManager overlayManager,
                     MapOverlayItem item,
                     TileMapView view) {
        this.bubbleLayer = overlayManager;
        this.overlay = item;
        this.mapView = view;
    }

    @Override
    public void run() {
        this.bubbleLayer.keepBubbleOnScreen(this.overlay, this.mapView);
    }
}
