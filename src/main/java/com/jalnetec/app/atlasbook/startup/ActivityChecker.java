/*
 * Startup condition whose isSatisfied result is whatever AppPreferences2.consumeFirstBoot returns
 * for the held activity's preferences.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class ActivityChecker implements Condition {
    final Activity activity;

    ActivityChecker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSatisfied() {
        return AppPreferences2.getInstance(activity).consumeFirstBoot();
    }
}
