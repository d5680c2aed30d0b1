package com.jalnetec.app.atlasbook.core.message;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

/**
 * Wraps the Android platform Location, not the com.jalnetec.nb.data.Location used by
 * LocationRequest. Its type code is 0.
 */
public class CurrentLocationRequest implements CallbackResult {

    private Location location;

    public CurrentLocationRequest(Location location) {
        super();
        this.location = location;
    }

    @Override
    public int getType() {
        return 0;
    }

    public Location getLocation() {
        return this.location;
    }

}
