/*
 * Turns tile-map gestures on the route type selector into single zoom steps and refreshes traffic
 * incidents after a reset. Taps zoom in and long presses zoom out, each only within bounds read
 * from preferences. After a change, the new level goes to the controller's zoom listener, if any,
 * and to the zoom bar. A reset queues an incident collector on the screen. The load callbacks and
 * onUp are empty.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.ui.tilemap.android.TileMapListener;
import com.jalnetec.ui.tilemap.android.ZoomChangeListener;

class RouteTypeSelectorMapListener implements TileMapListener {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorMapListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Zooms in only while the level is below the value from getMinZoom. At or past it, the tap
        // still returns true but changes nothing.
        int maxZoom = AppContext.getContainer().getPreferences().getMinZoom();
        if (screen.mapView.getMapController().getZoomLevel() < maxZoom) {
            screen.mapView.getMapController().zoomIn();
            ZoomChangeListener listener = screen.mapView.getMapController().getZoomListener();
            if (listener != null) {
                listener.onZoomChanged(screen.mapView.getMapController().getZoomLevel());
            }
            screen.mapView.getZoomBar().setZoomLevel(screen.mapView.getMapController().getZoomLevel());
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
        screen.post(new RouteTypeSelectorIncidentCollector(this));
    };

    @Override
    public void onUp(MotionEvent event) {
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        // Zooms out only while the level is above the value from getMaxZoom.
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
