/*
 * Timer task that, each time its timer fires, puts the activity's navigation session into the
 * REQUESTING_CURRENT_FIX call state.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.navigation.state.CallState;

import java.util.TimerTask;

class CurrentFixRequestTask extends TimerTask
{
    final NavigationMainActivity activity;

    CurrentFixRequestTask(NavigationMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.navSession.setCallState(CallState.REQUESTING_CURRENT_FIX);
    }
}
