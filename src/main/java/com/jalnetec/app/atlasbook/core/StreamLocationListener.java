/*
 * Listener for the accurate-fix stream; when the queue reports that the stream is complete, it
 * drops its key from the pending map.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.location.StreamCompleteListener;
import com.jalnetec.app.util.LogHelper.Logger;

class StreamLocationListener extends LocationListenerBase implements StreamCompleteListener {

    public StreamLocationListener(GpsLocationManager provider, LocationCallback callback, Object key) {
        super(provider, callback, key);
    }

    @Override
    public void onStreamComplete() {
        Logger.c(this, "fix stream complete");
        // The key goes without a cancel or error report, so isTracking turns false and the
        // callback hears nothing more.
        this.provider.pendingListeners.remove(this.key);
    }
}
