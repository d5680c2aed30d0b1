/*
 * Starts non-navigation tracking for a key on the GPS thread. It queues a
 * TrackingLocationListener, with its timeout timer, and stores it under the key.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.LogHelper.Logger;

class StartNonNavigationTrackingRunnable implements Runnable {
    final LocationCallback callback;
    /**
     * Filled from startNonNavigationTracking's wantUnaggregated and passed to
     * enqueueNonNavigation.
     */
    final boolean keepTracking;
    final Object key;
    final GpsLocationManager provider;

    StartNonNavigationTrackingRunnable(GpsLocationManager provider, LocationCallback callback, Object key, boolean keepTracking) {
        this.provider = provider;
        this.callback = callback;
        this.key = key;
        this.keepTracking = keepTracking;
    }

    public void run() {
        Logger.c(this, "LS-BEGIN: startNonNavigationTracking process; Target accuracy = 250, Timeout = " + this.provider.trackingTimeoutMs() + "ms");
        // There is no check for an existing entry; a listener already stored under the key is
        // replaced in the map.
        this.provider.startProvider();
        TrackingLocationListener listener = new TrackingLocationListener(this.provider, this.callback, this.key);
        this.provider.requestQueue.enqueueNonNavigation(listener, this.keepTracking);
        this.provider.pendingListeners.put(this.key, listener);
    }
}
