/*
 * Runnable that shows the LocationItem in args on the map and in the detail view, storing a copy
 * of its location as the screen's selected location.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.message.LocationItem;

class RouteUpdateTask implements Runnable {
        final LocationUpdateHandler owner;
        final Object[] args;

        RouteUpdateTask(LocationUpdateHandler owner, Object[] args) {
            this.owner = owner;
            this.args = args;
        }

        @Override
        public void run() {
            // args[1] must hold a LocationItem, otherwise the cast throws ClassCastException.
            LocationItem locItem = (LocationItem) args[1];
            owner.screen.selectedLocation = locItem.getLocation().copy();
            owner.screen.getMapHolder().getMapControl().setLocation(owner.screen.selectedLocation);
            // The simulated down and up touch events make the map handle the new location as it
            // would a tap.
            owner.screen.getMapHolder().getMapControl().performAutoTap();
            owner.screen.getDetailView().showLocation(locItem.getLocation());
        }
    }
