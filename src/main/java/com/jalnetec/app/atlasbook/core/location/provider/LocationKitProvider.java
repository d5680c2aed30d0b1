package com.jalnetec.app.atlasbook.core.location.provider;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.GpsLocationManager;
import com.jalnetec.app.atlasbook.core.location.LocationSupportChecker;
import com.jalnetec.pal.gps.IGPSLocationProvider;

/**
 * The default provider. The location kit is not part of this build, so its fixes come from the
 * platform layer's provider; on a device without a GPS receiver that provider falls back to the
 * network position.
 */
public class LocationKitProvider extends BaseLocationProvider {

    private final Context context;

    public LocationKitProvider(Context context, GpsLocationManager manager) {
        this.context = context;
    }

    @Override
    public IGPSLocationProvider getSource() {
        return AppContext.getInstance(context).getPlatform().getGPSProvider();
    }

    /** Whether the device offers any location provider. */
    public boolean isSupported() {
        return LocationSupportChecker.isSupported();
    }

    /** Whether fixes come from the network because the device has no GPS receiver. */
    public boolean isFallbackActive() {
        return !LocationSupportChecker.isGpsSupported();
    }
}
