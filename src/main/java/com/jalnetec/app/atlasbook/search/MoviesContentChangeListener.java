/*
 * A location callback that only raises the change flag on the screen's location button; it reads
 * neither the old nor the new location.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeCallback;
import com.jalnetec.nb.data.Location;

/**
 * Marks the location drop-down as changed whenever its location moves.
 */
class MoviesContentChangeListener implements LocationChangeCallback {
    final FindMoviesView view;

    MoviesContentChangeListener(FindMoviesView view) {
        this.view = view;
    }

    public void onLocationChanged(Location oldLocation, Location newLocation) {
        view.locationButton.setChangeFlag(true);
    }
}
