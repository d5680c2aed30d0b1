/*
 * Feature handler built by FeatureLaunchRunnable. On apply it starts ShortcutCreateActivity from
 * the idle activity's application context and then finishes the idle activity, which it reaches
 * through parent.callback.activity.
 */
package com.jalnetec.app.atlasbook;

import android.content.Intent;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class ShortcutLaunchFeature extends FeatureHandler {
    final FeatureLaunchRunnable parent;

    ShortcutLaunchFeature(FeatureLaunchRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void apply() {
        Intent launchIntent = new Intent(this.parent.callback.activity.getApplicationContext(), ShortcutCreateActivity.class);
        this.parent.callback.activity.startActivity(launchIntent);
        this.parent.callback.activity.finish();
    }
}
