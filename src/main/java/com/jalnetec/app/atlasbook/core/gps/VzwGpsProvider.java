/*
 * A-GPS provider for a vendor location service. The constructor looks up the manager by the system
 * service name "VZW_LOCATION_SERVICE" and marks the provider unavailable when none is returned.
 * isEnabled checks that the manager's enabled providers include "vzw_lbs", and requests run
 * through a VzwWorkerThread.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.location.GpsRequestSettings;
import com.jalnetec.app.util.LogHelper.Logger;
import com.vzw.location.VzwLocationManager;

import java.util.List;

public class VzwGpsProvider extends AbstractGpsProvider {

    private static final long PROVIDER_FLAGS = 1342177288L;

    VzwLocationManager locationManager;

    public VzwGpsProvider(Context appContext, GpsRequestSettings settings) {
        super(appContext, settings);

        // See if we can initialize VZW provider; if we cannot, we are not
        // enabled.
        Object gpsManager = appContext.getSystemService("VZW_LOCATION_SERVICE");
        if (gpsManager != null) {
            locationManager = (VzwLocationManager) gpsManager;
        }
        else {
            enabled = false;
        }
    }

    @Override
    protected PdeWorkerThread createWorker() {
        return new VzwWorkerThread(this, "vzw_agps_looper");
    }

    @Override
    public boolean isEnabled() {
        boolean enabled = false;
        try {
            // The super.enabled check comes first because locationManager stays null whenever the
            // constructor found no service; any exception while listing providers also yields
            // false.
            if (super.enabled) {
                List<String> providers = locationManager
                    .getProviders(true);
                enabled = providers.contains(
                    "vzw_lbs");

            }
        }
        catch (Exception ex) {
            Logger.error(this, "Exception in isEnabled()");
        }

        return enabled;
    }

}
