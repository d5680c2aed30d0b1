/*
 * Stand-in for the vendor API (Verizon location service): a thin adapter over the platform's
 * LocationManager. The service is looked up by the name "VZW_LOCATION_SERVICE", which only a
 * carrier build registers.
 */
package com.vzw.location;

import android.location.LocationManager;

import java.util.List;

public class VzwLocationManager {

    private final LocationManager platform;

    public VzwLocationManager(LocationManager platform) {
        this.platform = platform;
    }

    public List<String> getProviders(boolean enabledOnly) {
        return platform.getProviders(enabledOnly);
    }
}
