package com.jalnetec.app.atlasbook.core.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Tells what the device can do for location: whether it has a GPS receiver, and whether any
 * location provider exists at all.
 */
public class LocationSupportChecker {

    private LocationSupportChecker() {
    }

    private static Context context() {
        return AppContext.getInstance().getContext();
    }

    /**
     * True when the device has a GPS receiver.
     */
    public static boolean isGpsSupported() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * True when the device offers any location provider (GPS or network).
     */
    public static boolean isSupported() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && !lm.getAllProviders().isEmpty();
    }
}
