package com.jalnetec.ui.tilemap.android;

/**
 * Told each time the map lays out the text bubble of the pending item.
 */
public interface BubbleListener {
    void onBubbleLayout();
}
