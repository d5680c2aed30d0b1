package com.jalnetec.ui.tilemap.android;

/**
 * Told by the tile layer, while traffic is on, whether traffic tiles are being shown for the
 * visible area.
 */
public interface TrafficVisibilityListener {
    void onTrafficVisibilityChanged(boolean trafficVisible);
}
