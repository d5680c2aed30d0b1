package com.jalnetec.app.atlasbook.core.location.provider;

import com.jalnetec.pal.gps.IGPSLocationProvider;

/**
 * One way of getting fixes (the location kit, the plain GPS receiver or a recorded GPS file).
 * The location manager picks one and feeds its source to the request queue.
 */
public abstract class BaseLocationProvider {

    /**
     * The source the request queue starts and stops.
     */
    public abstract IGPSLocationProvider getSource();

    /**
     * Ready when the source can deliver fixes now.
     */
    public boolean isReady() {
        return getSource().isEnabled();
    }

    public void stop() {
        getSource().stopLocationFix();
    }
}
