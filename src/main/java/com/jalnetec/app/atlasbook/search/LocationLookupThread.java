/*
 * Sends one coordinate lookup from a separate, named thread. The Location is read only inside run,
 * so it must not be null when the thread starts.
 */
package com.jalnetec.app.atlasbook.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Sends the given location's latitude and longitude as request 8001. The reply goes to
 * activity.findPlaceTask.
 */
class LocationLookupThread extends Thread
{
    final Location  location;
    final FavoriteDetailActivity  activity;

    LocationLookupThread(FavoriteDetailActivity activity, String name, Location location)
    {
        super(name);
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run()
    {
        // The coordinates are boxed as Double, latitude first and then longitude.
        AppContext.from(activity).sendRequest(8001, new Object[] {
            Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())
        }, activity.findPlaceTask);
    }
}
