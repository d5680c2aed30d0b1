/*
 * Starts navigation tracking for a key on the GPS thread. It creates a TrackingLocationListener,
 * which starts its timeout timer at once, queues it for tracking and stores it under the key. When
 * skipIfTracking is set, a key already present is left alone.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.LogHelper.Logger;

class StartNavigationTrackingRunnable implements Runnable {
    final LocationCallback callback;
    final Object key;
    final GpsLocationManager provider;
    /**
     * Filled from startNavigationTracking's enforceSingleNavigation.
     */
    final boolean skipIfTracking;
    /**
     * A boolean filled from startNavigationTracking's mapTracking and passed straight to
     * enqueueTracking.
     */
    final boolean updateIntervalMs;

    StartNavigationTrackingRunnable(GpsLocationManager provider, boolean skipIfTracking, Object key, LocationCallback callback, boolean updateIntervalMs) {
        this.provider = provider;
        this.skipIfTracking = skipIfTracking;
        this.key = key;
        this.callback = callback;
        this.updateIntervalMs = updateIntervalMs;
    }

    public void run() {
        Logger.c(this, "LS-BEGIN: startNavigationTracking process; Target accuracy = 100, Timeout = " + this.provider.trackingTimeoutMs() + "ms");
        // Without skipIfTracking, an existing entry for the key is replaced by the new listener.
        if (!this.skipIfTracking || !this.provider.pendingListeners.containsKey(this.key)) {
            this.provider.startProvider();
            // The constructor already schedules the timeout, so error 4 can follow if no GPS fix
            // arrives in time.
            TrackingLocationListener listener = new TrackingLocationListener(this.provider, this.callback, this.key);
            this.provider.requestQueue.enqueueTracking(listener, this.updateIntervalMs);
            this.provider.pendingListeners.put(this.key, listener);
            return;
        }
        Logger.c(this, "Already tracking, don't start: " + this.key);
    }
}
