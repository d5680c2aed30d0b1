package com.jalnetec.app.atlasbook.core;

/**
 * The second place's geocode, run once the first place is resolved; the request is carried out
 * when it is done.
 */
class PendingGeocodeCallback extends PendingGeocode {
    final App2AppRequestHandler controller;

    PendingGeocodeCallback(App2AppRequestHandler controller) {
        this.controller = controller;
    }

    @Override
    void execute() {
        // Cleared first, so the second place's result carries the request out instead of coming
        // back here.
        controller.pendingGeocode = null;
        controller.isGeocodeFinish = false;
        controller.placeIndex = 1;
        controller.preGeocodeLocation(controller.location2, true);
    }
}
