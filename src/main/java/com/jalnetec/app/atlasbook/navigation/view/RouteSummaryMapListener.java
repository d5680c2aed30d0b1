/*
 * Maps tile-map gestures on the route summary screen to zoom steps and restores the view after a
 * map reset. A tap zooms in one step and a long press zooms out one, each bounded by preference
 * values. After each change the new level goes to the controller's zoom listener, if set, and to
 * the zoom bar so both stay in step. A reset clears the screen's mapReady flag, reapplies the
 * saved state and queues a recenter task. The load callbacks and onUp do nothing.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.nb.NBException;
import com.jalnetec.ui.tilemap.android.TileMapListener;
import com.jalnetec.ui.tilemap.android.ZoomChangeListener;

class RouteSummaryMapListener implements TileMapListener {

    final RouteSummaryScreen screen;
    final AbsNavActivity activity;

    RouteSummaryMapListener(RouteSummaryScreen screen, AbsNavActivity activity) {
        this.screen = screen;
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // The bound is read from getMinZoom, and zooming in happens only while the level is below
        // it. For example, with a value of 7, level 5 zooms in while level 7 does nothing.
        int maxZoom = AppContext.getContainer().getPreferences().getMinZoom();
        if (screen.mapView.getMapController().getZoomLevel() < maxZoom) {
            screen.mapView.getMapController().zoomIn();
            ZoomChangeListener listener = screen.mapView.getMapController().getZoomListener();
            if (listener != null) {
                listener.onZoomChanged(screen.mapView.getMapController().getZoomLevel());
            }
            screen.mapView.getZoomBar().setZoomLevel(screen.mapView.getMapController().getZoomLevel());
        }
        // Returns true even when no zoom happened, so the tap is consumed either way.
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
        screen.mapReady = false;
        screen.restoreState(screen.savedState);
        // Recentering is queued through post rather than run here, so it executes after this
        // callback has returned.
        screen.post(new RouteSummaryRecenterTask(this));
    }

    @Override
    public void onUp(MotionEvent event) {
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        // Mirror of onDown: zooms out only while the level is above the value from getMaxZoom.
        int minZoom = AppContext.getContainer().getPreferences().getMaxZoom();
        if (screen.mapView.getMapController().getZoomLevel() > minZoom) {
            screen.mapView.getMapController().zoomOut();
            ZoomChangeListener listener = screen.mapView.getMapController().getZoomListener();
            if (listener != null) {
                listener.onZoomChanged(screen.mapView.getMapController().getZoomLevel());
            }
            screen.mapView.getZoomBar().setZoomLevel(screen.mapView.getMapController().getZoomLevel());
        }
        return true;
    }
}
