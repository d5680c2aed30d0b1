package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * The business search a request from another app asked for, once the location search feature is
 * open for the request's country.
 */
class LocalSearchFeatureAction extends FeatureHandler {
    final App2AppRequestHandler controller;

    LocalSearchFeatureAction(App2AppRequestHandler controller) {
        this.controller = controller;
    }

    @Override
    public void apply() {
        controller.openLocalSearch();
    }
}
