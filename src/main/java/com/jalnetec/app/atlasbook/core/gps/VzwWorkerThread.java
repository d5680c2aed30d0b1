package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;
import android.location.LocationManager;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.config.location.gps.GpsFixSettings;

/**
 * The worker of the carrier's location service. The service signs in to the PDE server itself, so
 * no login is made here: the provider is ready at once and a request asks the service's provider
 * ("vzw_lbs") for updates on this thread's looper. The fixes reach the base class's
 * onLocationChanged.
 */
class VzwWorkerThread extends PdeWorkerThread {

    /** The provider name the carrier's service registers. */
    static final String VZW_PROVIDER = "vzw_lbs";

    /** The shortest interval between tracking updates, in milliseconds. */
    static final long TRACKING_INTERVAL_MS = 1000;

    final VzwGpsProvider vzwProvider;

    VzwWorkerThread(VzwGpsProvider provider, String name) {
        super(provider, name);
        this.vzwProvider = provider;
    }

    @Override
    protected void setup() {
        // Nothing to register: the service reports its status through the fixes.
    }

    /** The service signs in for us: the provider is ready, and the GPS request follows. */
    @Override
    protected void makeLoginRequest() {
        provider.setState(PdeState.READY);
        provider.requestGpsStart();
    }

    @Override
    protected void makeGpsRequest() {
        GpsFixSettings current = currentSettings();
        if (current == null) {
            Logger.info(this, "Location request aborted; setting is null");
            return;
        }
        LocationManager lm = platform();
        if (lm == null) {
            provider.reportError(9001);
            return;
        }
        String name = lm.getAllProviders().contains(VZW_PROVIDER) ? VZW_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            if (current.oneShot) {
                lm.requestSingleUpdate(name, this, getLooper());
            } else {
                lm.requestLocationUpdates(name, TRACKING_INTERVAL_MS, 0, this, getLooper());
            }
        } catch (Exception ex) {
            Logger.error(this, "Exception in makeGpsRequest(): " + ex);
            provider.reportError(9001);
        }
    }

    @Override
    protected void onReady() {
    }

    @Override
    protected void stopRequest(boolean end) {
        // true ends the request; false only stops the updates and keeps the settings.
        if (end) {
            releaseSettings();
        }
        LocationManager lm = platform();
        if (lm != null) {
            try {
                lm.removeUpdates(this);
            } catch (Exception e) {
                Logger.error(this, "Exception on cancel()");
            }
        }
    }

    private LocationManager platform() {
        return (LocationManager) provider.context.getSystemService(Context.LOCATION_SERVICE);
    }
}
