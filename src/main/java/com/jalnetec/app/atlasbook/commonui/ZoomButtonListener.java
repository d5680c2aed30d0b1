/*
 * Connects a ZoomButtonWidget to a TileMapView. Enable calls switch the widget's zoom buttons on
 * or off. A zoom request moves the widget's levelIndex by one, refreshes its buttons and zooms the
 * map's overlay layer in the same direction. The index changes before updateButtons runs, so the
 * buttons reflect the new level. Layer popup changes are ignored.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.ui.tilemap.android.TileMapView;
import com.jalnetec.ui.tilemap.android.ZoomControlListener;

class ZoomButtonListener implements ZoomControlListener {

    final ZoomButtonWidget widget;
    final TileMapView mapView;

    ZoomButtonListener(ZoomButtonWidget widget, TileMapView mapView) {
        this.widget = widget;
        this.mapView = mapView;
    }

    @Override
    public void setZoomOutEnabled(boolean enabled) {
        widget.zoomOutButton.setEnabled(enabled);
    }

    @Override
    public void setZoomInEnabled(boolean enabled) {
        widget.zoomInButton.setEnabled(enabled);
    }

    @Override
    public void onZoomRequested(boolean in) {
        if (in) {
            widget.levelIndex = widget.levelIndex + 1;
            widget.updateButtons();
            mapView.getOverlayLayer().zoomIn();
        } else {
            widget.levelIndex = widget.levelIndex - 1;
            widget.updateButtons();
            mapView.getOverlayLayer().zoomOut();
        }
    }

    @Override
    public void onLayersChanged(boolean layersPopupShown) {
    }
}
