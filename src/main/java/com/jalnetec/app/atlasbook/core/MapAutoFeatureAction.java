/*
 * Carousel handler that FeatureManager.registerCarouselFeature picks when its flag is true;
 * applying it stores map_auto as the home preference through the manager's app context.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class MapAutoFeatureAction extends FeatureHandler {
    final FeatureManager owner;
    MapAutoFeatureAction(FeatureManager owner) {this.owner = owner;}
    @Override
    public void apply() {
        AppPreferences2.getInstance(this.owner.app.getContext())
                .setHome("map_auto");
    }
}
