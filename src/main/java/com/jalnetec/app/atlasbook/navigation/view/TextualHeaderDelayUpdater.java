/*
 * Feature handler that sets the header's traffic level from a trip. It uses 0.0 when the route
 * info reports no traffic and otherwise the route's trip delay percentage.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.nb.navigation.ITrip;

class TextualHeaderDelayUpdater extends FeatureHandler {
    final TextualHeaderView view;
    final ITrip trip;

    TextualHeaderDelayUpdater(TextualHeaderView view, ITrip trip) {
        this.view = view;
        this.trip = trip;
    }

    @Override
    public void apply() {
        if (trip.getRouteInfo().hasNoTraffic()) {
            view.setTrafficLevel(0.0);
        } else {
            view.setTrafficLevel(trip.getRouteInfo().getTripDelayPercentage());
        }
    }
}
