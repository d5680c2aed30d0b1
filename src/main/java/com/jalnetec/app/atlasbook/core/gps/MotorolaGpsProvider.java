/*
 * A-GPS provider backed by the Motorola location manager. The constructor probes the manager and
 * marks the provider unavailable if that probe throws. isEnabled asks the manager whether its
 * A-GPS provider is on, and requests run through a MotorolaWorkerThread.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;

import com.motorola.gps.MotLocationManager;
import com.motorola.gps.VZCriteria;
import com.jalnetec.app.atlasbook.core.location.GpsRequestSettings;
import com.jalnetec.app.util.LogHelper.Logger;

public class MotorolaGpsProvider extends AbstractGpsProvider {

    private final static short MODE_MSA_SHORT = 1;
    private final static short MODE_MSB_SHORT = 2;
    MotLocationManager locationManager;
    VZCriteria criteria;

    public MotorolaGpsProvider(Context context, GpsRequestSettings settings) {
        super(context, settings);

        locationManager = MotLocationManager.getMotLocationManager();

        // check if provider running on this device
        try {
            locationManager.getBestProvider(true);
        }
        catch (Exception e) {
            enabled = false;
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports false without asking the manager when the provider was marked unavailable, and
        // also when the query throws; super.enabled names the field hidden by this local variable.
        boolean enabled = false;

        try {
            if (super.enabled) {
                enabled = locationManager.isProviderEnabled(MotLocationManager.AGPS_PROVIDER);
            }
        }
        catch (Exception ex) {
            Logger.error(this, "Exception in isEnabled()");
        }

        return enabled;
    }

    @Override
    protected PdeWorkerThread createWorker() {
        return new MotorolaWorkerThread(this, "moto_legacy_looper");
    }
}
