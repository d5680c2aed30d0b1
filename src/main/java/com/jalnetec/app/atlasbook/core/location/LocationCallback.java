package com.jalnetec.app.atlasbook.core.location;

import android.location.Location;

/**
 * Receives the answers to a location request: each fix, or the error code that ended the
 * request.
 */
public interface LocationCallback {

    void onLocation(Location location);

    void onLocationError(int errorCode);
}
