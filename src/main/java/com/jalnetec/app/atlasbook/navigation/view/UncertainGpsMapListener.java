/*
 * Handles tile-map events on the uncertain-GPS map screen. A tap zooms in and a long press zooms
 * out, but only while the matching on-screen zoom button is enabled, so gestures follow the same
 * limits as the buttons. After a map reset it redraws the current location with the stored
 * locator. The load callbacks and onUp are ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.MotionEvent;

import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.NBException;
import com.jalnetec.ui.tilemap.android.TileMapListener;

class UncertainGpsMapListener implements TileMapListener {
    final UncertainGPSMapScreen screen;
    final GpsLocation locator;

    UncertainGpsMapListener(UncertainGPSMapScreen screen, GpsLocation locator) {
        this.screen = screen;
        this.locator = locator;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (screen.zoomInButton.isEnabled()) {
            screen.mapView.getMapController().zoomIn();
        }
        return true;
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadFailed(int loadType, NBException e) {
    }

    @Override
    public void onReset() {
        // Skipped when the screen has no current location yet.
        if (screen.currentLocation != null) {
            screen.showLocation(locator, screen.currentLocation);
        }
    }

    @Override
    public void onUp(MotionEvent event) {
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        if (screen.zoomOutButton.isEnabled()) {
            screen.mapView.getMapController().zoomOut();
        }
        return true;
    }
}
