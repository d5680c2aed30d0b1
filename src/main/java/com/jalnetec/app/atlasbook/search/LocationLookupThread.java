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

    LocationLookupThread(FavoriteDetailActivity favoritedetailactivity, String s, Location location)
    {
        super(s);
        activity = favoritedetailactivity;
        this.location = location;
    }

    @Override
    public void run()
    {
        AppContext.from(activity).sendRequest(8001, new Object[] {
            Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())
        }, activity.findPlaceTask);
    }
}
