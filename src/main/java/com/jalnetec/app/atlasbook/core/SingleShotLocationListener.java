/*
 * Listener for a request that ends after its first update or error. Either way it posts a
 * non-notifying cancel for its key, which runs later on the GPS thread and removes it from the
 * queue and the pending map.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.pal.location.NBLocation;

class SingleShotLocationListener extends LocationListenerBase {

    public SingleShotLocationListener(GpsLocationManager provider, LocationCallback callback, Object key) {
        super(provider, callback, key);
    }

    public void locationUpdated(NBLocation nbLocation) {
        // The cancel follows any update, including one the base class filters out as unusable.
        super.locationUpdated(nbLocation);
        this.provider.postCancel(this.key, false);
    }

    public void onLocationError(int errorCode) {
        // Cancel is posted before the error is reported; since it is queued, the callback still
        // hears the error first.
        this.provider.postCancel(this.key, false);
        super.onLocationError(errorCode);
    }
}
