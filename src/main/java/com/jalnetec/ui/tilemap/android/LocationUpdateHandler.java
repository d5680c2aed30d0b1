package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.nb.data.Location;

/**
 * Reply to the location request of a screen that shows the found location both on its map and in
 * its detail view. On success (type 6) the update is posted to the map's thread.
 */
class LocationUpdateHandler implements ResultCallback2 {
    final Screen screen;

    LocationUpdateHandler(Screen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(int requestId, int type, Object[] data) {
        if (type == 6) {
            this.screen.getMapHolder().post(new RouteUpdateTask(this, data));
        }
    }

    /**
     * A screen with a map and a detail view of the location picked on it.
     */
    abstract static class Screen {
        Location selectedLocation;

        abstract TileMapView getMapHolder();

        abstract DetailView getDetailView();
    }

    interface DetailView {
        void showLocation(Location location);
    }
}
