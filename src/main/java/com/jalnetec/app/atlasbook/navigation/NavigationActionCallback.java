/*
 * Feature handler whose apply step calls the activity's handleCancelAction, so a feature action
 * leads into the navigation cancel path.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class NavigationActionCallback extends FeatureHandler
{
    final NavigationMainActivity activity;

    NavigationActionCallback(NavigationMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void apply()
    {
        activity.handleCancelAction();
    }
}
