/*
 * Runs a request for one accurate fix on the GPS thread. It either answers at once from the
 * manager's recent GPS fix or queues a StreamLocationListener with the accuracy and timeout of the
 * "accurate" profile.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.config.location.gps.GpsFixSettings;

class NarrowToAccurateRunnable implements Runnable {
    final LocationCallback callback;
    final Object key;
    final GpsLocationManager provider;
    final boolean useCache;

    NarrowToAccurateRunnable(GpsLocationManager provider, boolean useCache, LocationCallback callback, Object key) {
        this.provider = provider;
        this.useCache = useCache;
        this.callback = callback;
        this.key = key;
    }

    public void run() {
        // Read through getRequestSettings, unlike the single-shot runnables, which read through
        // getSettings.
        GpsFixSettings settings = this.provider.getRequestSettings("accurate");
        Logger.c(this, "LS-BEGIN: narrowToAccurate process; Target accuracy = " + settings.accuracy + ", Maximum wait time = " + settings.timeoutMs + "ms");
        // With useCache false, a request is always queued, however fresh the cached fix is.
        if (!this.useCache || !this.provider.hasCachedFix()) {
            this.provider.startProvider();
            StreamLocationListener listener = new StreamLocationListener(this.provider, this.callback, this.key);
            this.provider.requestQueue.enqueueWithTimeout(listener, settings.accuracy, settings.timeoutMs);
            // Stored under the key, so a later request with the same key replaces this entry and
            // cancel finds it.
            this.provider.pendingListeners.put(this.key, listener);
        } else {
            Logger.c(this, "Using cached fix: " + this.provider.cachedFix);
            // The cached answer registers no listener, so isTracking stays false for this key.
            this.callback.onLocation(this.provider.cachedFix);
        }
    }
}
