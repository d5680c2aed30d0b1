package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.message.SearchOptions;

/**
 * Runs a suggestion search on the controller's worker thread. A nearby search first asks for a
 * fix (the GPS listener resumes the search), unless location is off, when the cached position is
 * used; any other search starts at once.
 */
class SearchRetryTask implements Runnable {
    final SuggestionSearchController controller;
    final int requestId;
    final Object[] data;
    /** True when the position is already settled, so the search starts without asking for one. */
    final boolean located;

    SearchRetryTask(SuggestionSearchController controller, int requestId, Object[] data) {
        this(controller, requestId, data, false);
    }

    SearchRetryTask(SuggestionSearchController controller, int requestId, Object[] data, boolean located) {
        this.controller = controller;
        this.requestId = requestId;
        this.data = data;
        this.located = located;
    }

    @Override
    public void run() {
        SearchOptions condition = controller.searchCondition;
        if (!located && condition.isNearbySearch() && condition.getNeedSendGPS()) {
            if (controller.appContext.getLocationCache().isLocationServiceEnabled()) {
                controller.handleGpsSearchRequest(requestId, data, controller.callback);
                return;
            }
            controller.updateLocationUsingCache();
        }
        controller.runSearch();
    }
}
