package com.jalnetec.ui.tilemap.android;

import android.view.View;
import android.widget.SeekBar;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * A seek bar that shows the map's zoom level between the configured minimum and maximum; moving
 * it sets the level.
 */
public class ZoomBar implements SeekBar.OnSeekBarChangeListener {
    private final TileMapView mapView;
    private SeekBar seekBar;

    ZoomBar(TileMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Takes over the given view when it is a seek bar; any other view is ignored.
     */
    public void attach(View view) {
        if (!(view instanceof SeekBar)) {
            return;
        }
        this.seekBar = (SeekBar) view;
        this.seekBar.setMax(maxZoom() - minZoom());
        this.seekBar.setOnSeekBarChangeListener(this);
        setZoomLevel(this.mapView.getOverlayLayer().getZoomLevel());
    }

    public void setZoomLevel(int level) {
        if (this.seekBar != null) {
            this.seekBar.setProgress(Math.max(0, Math.min(maxZoom(), level) - minZoom()));
        }
    }

    private int minZoom() {
        return AppContext.getInstance().getMapSettings().getMinZoom();
    }

    private int maxZoom() {
        return AppContext.getInstance().getMapSettings().getMaxZoom();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            this.mapView.getOverlayLayer().setZoomLevel(minZoom() + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
