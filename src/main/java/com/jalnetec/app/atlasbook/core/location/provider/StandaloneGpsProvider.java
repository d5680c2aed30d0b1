package com.jalnetec.app.atlasbook.core.location.provider;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.pal.gps.IGPSLocationProvider;

/**
 * Fixes from the device's own GPS receiver only, through the platform layer.
 */
public class StandaloneGpsProvider extends BaseLocationProvider {

    private final Context context;

    public StandaloneGpsProvider(Context context) {
        this.context = context;
    }

    @Override
    public IGPSLocationProvider getSource() {
        return AppContext.getInstance(context).getPlatform().getGPSProvider();
    }
}
