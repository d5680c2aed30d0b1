package com.jalnetec.ui.tilemap.android;

/**
 * Builds the text bubble shown over a selected item; null means the item gets no bubble.
 */
public interface TextBubbleProvider {
    TextBubbleLayout createTextBubble(MapOverlayItem item, TileMapView mapView);
}
