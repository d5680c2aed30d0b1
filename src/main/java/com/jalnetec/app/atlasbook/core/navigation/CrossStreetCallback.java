/*
 * Feature handler that, when applied, writes the inverse of its stored flag into the route
 * configuration's cross-street property. RouteNavigator.configureCrossStreet builds it with the
 * replay flag, so a live route gets cross streets and a replay does not.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.nb.navigation.RouteConfiguration;

class CrossStreetCallback extends FeatureHandler {

    final RouteNavigator outer;
    final RouteConfiguration configuration;
    final boolean crossStreet;
    
    CrossStreetCallback(RouteNavigator outer, RouteConfiguration configuration, final boolean crossStreet) {
        this.outer = outer;
        this.configuration = configuration;
        this.crossStreet = crossStreet;
    }
    
    @Override
    public void apply() {
        configuration.setProperty(RouteConfiguration.CROSS_STREET, !crossStreet);
    }
}
