/*
 * Runs a single-fix request with a target accuracy and maximum wait on the GPS thread. The target
 * comes from the named profile, and the wait comes from the caller unless it is 0. A recent cached
 * GPS fix answers at once; otherwise a SingleShotLocationListener is queued, ending the request
 * after its first update.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.config.location.gps.GpsFixSettings;

class SingleShotWithinAccuracyRunnable implements Runnable {
    final String accuracyName;
    final LocationCallback callback;
    final Object key;
    final GpsLocationManager provider;
    final boolean singleFixOnly;
    final int timeoutMs;
    final boolean useCache;

    SingleShotWithinAccuracyRunnable(GpsLocationManager provider, String accuracyName, int timeoutMs, boolean useCache, LocationCallback callback, Object key, boolean singleFixOnly) {
        this.provider = provider;
        this.accuracyName = accuracyName;
        this.timeoutMs = timeoutMs;
        this.useCache = useCache;
        this.callback = callback;
        this.key = key;
        this.singleFixOnly = singleFixOnly;
    }

    public void run() {
        GpsFixSettings settings = this.provider.getSettings(this.accuracyName);
        // 0 means no caller limit: with a profile timeout of 20000 ms, 0 gives 20000 and 5000
        // gives 5000.
        int timeout = this.timeoutMs != 0 ? this.timeoutMs : settings.timeoutMs;
        Logger.c(this, "LS-BEGIN: singleshotWithinAccuracy; Target accuracy = " + settings.accuracy + ", Maximum wait time = " + timeout + "ms");
        // With useCache false, a request is always queued.
        if (!this.useCache || !this.provider.hasCachedFix()) {
            this.provider.startProvider();
            SingleShotLocationListener listener = new SingleShotLocationListener(this.provider, this.callback, this.key);
            // singleFixOnly is passed to the queue unchanged.
            this.provider.requestQueue.enqueueWithin(listener, settings.accuracy, timeout, this.singleFixOnly);
            // Replaces any listener already stored under this key in the pending map.
            this.provider.pendingListeners.put(this.key, listener);
        } else {
            Logger.c(this, "Using cached fix: " + this.provider.cachedFix);
            this.callback.onLocation(this.provider.cachedFix);
        }
    }
}
