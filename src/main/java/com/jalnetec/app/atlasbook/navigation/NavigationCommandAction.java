/*
 * Feature handler that, when applied, wraps a NavigationRequest built with code 12 in a
 * one-element argument array. It sends that array as command 7032, with replies routed to the
 * activity's worker callback.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class NavigationCommandAction extends FeatureHandler
{
    final NavigationMainActivity activity;

    NavigationCommandAction(NavigationMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void apply()
    {
        NavigationRequest request = new NavigationRequest((short)12);
        AppContext.forActivity(activity).sendCommand(7032, new Object[] {
            request
        }, activity.workerCallback);
    }
}
