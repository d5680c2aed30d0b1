package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jalnetec.nb.data.Place;

/**
 * A marker such as a route start or end. It is drawn like a pin but never selected, so taps pass
 * through to the items under it.
 */
public class MyLocationOverlay extends PinOverlay {

    public MyLocationOverlay(boolean frameOn, Place place, Bitmap pin, Bitmap focus, int priority,
                             Intent intent, int index) {
        super(frameOn, place, pin, focus, priority, intent, index);
    }

    @Override
    public boolean hitTest(float x, float y, TileMapView view) {
        return false;
    }
}
