/*
 * Stand-in for the outside SDK: the watcher of the platform GPS state (the app implements it).
 */
package com.jalnetec.pal.gps;

import com.jalnetec.pal.location.NBLocation;

public interface IGPSStatusMonitor {

    int getMaxSatellites();

    long getTimeSinceLastFix();

    NBLocation getLastLocationFix();

    void setLastLocationFix(NBLocation location);

    boolean isEnabled();

    int getGpsStatus();

    boolean isGpsWarm();

    boolean stopLocationFix();

    void destroy();
}
