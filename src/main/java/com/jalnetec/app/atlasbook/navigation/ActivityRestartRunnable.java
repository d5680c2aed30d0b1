/*
 * Runnable that, when run, asks the held navigation activity to restart navigation through
 * restartNavigation.
 */
package com.jalnetec.app.atlasbook.navigation;

class ActivityRestartRunnable implements Runnable
{

    final NavigationMainActivity activity;

    ActivityRestartRunnable(NavigationMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.restartNavigation();
    }
}
