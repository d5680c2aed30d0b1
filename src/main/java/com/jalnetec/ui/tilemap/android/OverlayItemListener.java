/*
 * Called from OverlayManager.draw for an item whose location the overlay layer doesn't contain.
 */
package com.jalnetec.ui.tilemap.android;

public interface OverlayItemListener {
    void onOverlayChanged(MapOverlayItem mapOverlayItem);
}
