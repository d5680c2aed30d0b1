/*
 * Base listener shared by the location requests that GpsLocationManager queues. It converts each
 * incoming fix, drops unusable ones, and passes the rest to the history, the caller's callback and
 * the manager's last-fix record, in that order. Errors from the location library are translated
 * through the manager's errorCodeMap before reaching the callback.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

abstract class LocationListenerBase implements NBLocationListener {
    protected LocationCallback callback;
    protected Object key;
    final GpsLocationManager provider;

    protected LocationListenerBase(GpsLocationManager provider, LocationCallback callback, Object key) {
        this.provider = provider;
        this.callback = callback;
        this.key = key;
    }

    /**
     * Does nothing here; TrackingLocationListener overrides it to stop its timer, and
     * CancelLocationRunnable and stopAll call it.
     */
    public void reset() {
    }

    public void reportError(int code) {
        Logger.e(this, "LS-ERROR: AB code = " + code);
        // Codes seen here include 1 from a notifying cancel, 4 from a tracking timeout and mapped
        // library codes.
        this.callback.onLocationError(code);
    }

    public void locationUpdated(NBLocation nbLocation) {
        GpsLocation loc;
        if (nbLocation != null) {
            loc = this.provider.convertLocation(nbLocation);
            Logger.c(this, "LS-RESULT: (" + loc.getLatitude() + "," + loc.getLongitude() + ") Accuracy = " + loc.getAccuracy() + " Heading = " + loc.getBearing() + " Speed = " + loc.getSpeed() + " Listener = " + this.callback);
            // Fixes without accuracy or at (0,0) are ignored
            if (!(loc.getAccuracy() == 0.0f || (loc.getLatitude() == 0.0d && loc.getLongitude() == 0.0d))) {
                // The QA log gets only GPS fixes, and only when LocationKit is not the provider.
                if (AppPreferences2.getInstance(this.provider.context).isUsingQaLog() && loc.isGpsFix() && !this.provider.isUsingLk()) {
                    NBQALogger.logGpsFix(AddressFormatter.format(loc));
                }
                this.provider.getOrCreateHistory(AppContext.getInstance().getPreferences().getHistoryDistance()).addPosition(AddressFormatter.format(loc));
                // The callback runs before updateLastFix, so during the callback getLastLocation
                // still returns the previous fix.
                this.callback.onLocation(loc);
                this.provider.updateLastFix(loc);
                return;
            }
        }
    }

    public void onLocationCriticalError(int errorCode) {
        // Critical errors take the same mapping and reporting path as ordinary errors.
        onLocationError(errorCode);
    }

    public void onLocationError(int errorCode) {
        int abErrorCode = 2;
        try {
            // A code that is not in the map makes get return null, and unboxing it throws; for
            // example 9031 maps to 4, while 1234 keeps 2.
            int nbErrorCode = ((Integer) this.provider.errorCodeMap.get(Integer.valueOf(errorCode))).intValue();
            Logger.e(this, "LS-ERROR: LK code = " + errorCode + ", maps to AB code = " + nbErrorCode);
            abErrorCode = nbErrorCode;
        } catch (NullPointerException e) {
            // Unmapped codes keep the default
            Logger.e(this, "LS-ERROR: code = " + errorCode + ", unmapped");
        }
        reportError(abErrorCode);
    }

    public void providerStateChanged(int state) {
    }
}
