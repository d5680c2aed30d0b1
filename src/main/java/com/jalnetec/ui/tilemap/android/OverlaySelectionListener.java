/*
 * Told by OverlayManager.selectOverlay whenever a different item becomes the active one.
 */
package com.jalnetec.ui.tilemap.android;

public interface OverlaySelectionListener {
    void onOverlaySelected(MapOverlayItem mapOverlayItem);
}
