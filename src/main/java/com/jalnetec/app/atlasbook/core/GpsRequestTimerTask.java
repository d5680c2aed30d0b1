package com.jalnetec.app.atlasbook.core;

import java.util.TimerTask;

/**
 * Fires when no fix came in time for a nearby suggestion search: the location request is dropped
 * and the search runs from the cached (or default) position.
 */
class GpsRequestTimerTask extends TimerTask {
    final SuggestionSearchController controller;

    GpsRequestTimerTask(SuggestionSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.clearTimer();
        controller.appContext.getLocationProvider().cancelRequest(controller);
        controller.updateLocationUsingCache();
        controller.resumeSearch();
    }
}
