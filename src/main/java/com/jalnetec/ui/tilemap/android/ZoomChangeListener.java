package com.jalnetec.ui.tilemap.android;

/**
 * Told each time the map control's zoom level is set.
 */
public interface ZoomChangeListener {
    void onZoomChanged(int newZoomLevel);
}
