/*
 * Feature handler that, when applied, logs the feature id and hands control to
 * BlankIdleActivity.handleDefaultUpgradable().
 */
package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.util.LogHelper;

class DefaultUpgradeFeature extends FeatureHandler {
    final BlankIdleActivity activity;

    DefaultUpgradeFeature(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply() {
        // getFeature() must not be null here, since its id is read for the log line.
        LogHelper.info(this, " GBB style , feature:" + getFeature().getFeatureId() + " defaultUpgradable");
        this.activity.handleDefaultUpgradable();
    }
}
