/*
 * Runs a named single-fix request on the GPS thread. A recent cached GPS fix answers at once;
 * otherwise a SingleShotLocationListener is queued with an accuracy code taken from the preference
 * for that name.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.config.location.gps.GpsFixSettings;

class SingleShotRunnable implements Runnable {
    final String accuracyName;
    final LocationCallback callback;
    final Object key;
    final GpsLocationManager provider;
    final boolean useCache;

    SingleShotRunnable(GpsLocationManager provider, String accuracyName, boolean useCache, LocationCallback callback, Object key) {
        this.provider = provider;
        this.accuracyName = accuracyName;
        this.useCache = useCache;
        this.callback = callback;
        this.key = key;
    }

    public void run() {
        // Here the settings feed only the log line; the queued request uses the accuracy code
        // below.
        GpsFixSettings settings = this.provider.getSettings(this.accuracyName);
        Logger.c(this, "LS-BEGIN: singleshot; Target accuracy = " + settings.accuracy + ", Maximum wait time = " + settings.timeoutMs + "ms");
        if (!this.useCache || !this.provider.hasCachedFix()) {
            this.provider.startProvider();
            // The preference gives a level name; accuracyCode turns "accurate", "normal" and
            // "fast" into 2, 1 and 0, and any other name into -1.
            int accuracyCode = this.provider.accuracyCode(AppContext.getInstance().getPreferences().getAccuracySetting(this.accuracyName));
            SingleShotLocationListener listener = new SingleShotLocationListener(this.provider, this.callback, this.key);
            this.provider.requestQueue.enqueue(listener, accuracyCode);
            // Replaces any listener already stored under this key in the pending map.
            this.provider.pendingListeners.put(this.key, listener);
        } else {
            Logger.c(this, "Using cached fix: " + this.provider.cachedFix);
            // Answered from the cache, no listener is stored, so isTracking stays false for this
            // key.
            this.callback.onLocation(this.provider.cachedFix);
        }
    }
}
