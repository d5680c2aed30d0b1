/*
 * Carousel handler that FeatureManager.registerCarouselFeature picks when its flag is false;
 * applying it switches the main view theme to the map.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.util.UiUtils;

class DefaultFeatureAction extends FeatureHandler {
    final FeatureManager owner;
    DefaultFeatureAction(FeatureManager owner) {this.owner = owner;}
    @Override
    public void apply() {
        UiUtils.setMainViewThemeToMap();
    }
}
