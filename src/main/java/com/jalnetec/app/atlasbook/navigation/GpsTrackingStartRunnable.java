/*
 * Runnable that starts GPS tracking on the activity. When the session's tracking level is above 1,
 * it first sends command 7010 through the app context, with replies going to the activity's worker
 * callback.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper;

class GpsTrackingStartRunnable implements Runnable
{
    final NavigationMainActivity activity;

    GpsTrackingStartRunnable(NavigationMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(activity.navSession.getTrackingLevel() > 1)
        {
            LogHelper.Logger.debug(this, "GPSTracing: command START_TRACKING_GPS in showNavigationWithGPSCheck");
            AppContext.forActivity(activity).sendCommand(7010, null, activity.workerCallback);
        }
        // Runs at any tracking level, so local tracking starts even when no command was sent.
        activity.startGpsTracking();
    }
}
