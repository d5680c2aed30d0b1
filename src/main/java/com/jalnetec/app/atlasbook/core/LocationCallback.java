package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.data.Location;

/**
 * A callback that receives one location result per call.
 */
interface LocationCallback {

    /**
     * Handles a location result.
     *
     * @param location the location object.
     */
    void onLocationResult(Location location);

}
