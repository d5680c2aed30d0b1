/*
 * Stand-in for the outside SDK: the GPS of the platform, as the PAL hands it to the SDK (the app implements it).
 */
package com.jalnetec.pal.gps;

import com.jalnetec.pal.location.NBLocation;

public interface IGPSLocationProvider {

    boolean init(IGPSLocationListener listener);

    void getOneFix(long timeoutMillis);

    boolean requestLocationFix();

    boolean stopLocationFix();

    long getTimeSinceLastFix();

    NBLocation getLastLocationFix();

    boolean isEnabled();

    int getGpsStatus();

    boolean isGpsWarm();

    int getNumberOfSatellites();

    boolean systemAllowMockLocation();

    void destroy();
}
