/*
 * Location callback that the local search passes to the location controller. On a location and on
 * an error alike, it only clears the owner's listeningForLocation flag and logs; the location
 * value itself is not passed on.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.LogHelper.Logger;

class LocationCallbackAdapter implements LocationCallback {
	final LocalSearchController owner;
    LocationCallbackAdapter(LocalSearchController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onLocationError(int errorCode)
    {
        owner.listeningForLocation = false;
        Logger.info(this, "on Location Error");
    }

    @Override
    public void onLocation(Location location)
    {
        owner.listeningForLocation = false;
        Logger.info(this, "on Location Changed");
    }
}
