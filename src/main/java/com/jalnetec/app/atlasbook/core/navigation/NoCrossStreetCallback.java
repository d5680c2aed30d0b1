/*
 * Feature handler that always turns the route configuration's cross-street property off, whatever
 * the replay flag. configureCrossStreet passes it for all three handler slots of the feature check
 * other than the first.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.nb.navigation.RouteConfiguration;

class NoCrossStreetCallback extends FeatureHandler {

    final RouteNavigator outer;
    final RouteConfiguration configuration;
    
    NoCrossStreetCallback(RouteNavigator outer, RouteConfiguration configuration) {
        this.outer = outer;
        this.configuration = configuration;
    }
    
    @Override
    public void apply() {
        configuration.setProperty(RouteConfiguration.CROSS_STREET, false);
    }
}
