package com.jalnetec.ui.tilemap.android;

/**
 * Brings the favorites on the map in line with the setting: the shown favorites are removed, and
 * put back when they are enabled for the current zoom.
 */
class VisibilityUpdateTask implements Runnable {
    final TileMapControl control;
    final boolean enabled;

    VisibilityUpdateTask(TileMapControl control, boolean enabled) {
        this.control = control;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.control.mapView.clearFavoriteItems();
        if (this.enabled) {
            this.control.showFavorites();
        }
    }
}
