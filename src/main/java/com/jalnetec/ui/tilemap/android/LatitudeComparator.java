/*
 * Orders overlay items by latitude, northernmost first: a higher latitude compares as smaller.
 * OverlayManager.draw sorts its ordinary items with it, so southern ones paint over northern ones.
 */
package com.jalnetec.ui.tilemap.android;

import java.util.Comparator;

class LatitudeComparator implements Comparator {
    LatitudeComparator() {
    }

    public int compareLatitude(MapOverlayItem a, MapOverlayItem b) {
        int compare_result;

        if (a.getPlace().getLocation().getLatitude() > b.getPlace().getLocation().getLatitude()) {
            compare_result = -1;
        } else if (a.getPlace().getLocation().getLatitude() < b.getPlace().getLocation().getLatitude()) {
            compare_result = 1;
        } else {
            compare_result = 0;
        }

        return compare_result;
    }

    @Override
    public int compare(Object a, Object b) {
        // As a raw Comparator, anything other than a MapOverlayItem throws ClassCastException
        // here.
        return compareLatitude((MapOverlayItem) a, (MapOverlayItem) b);
    }
}
