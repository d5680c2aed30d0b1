/*
 * Stand-in for the outside SDK: the single platform GPS source behind a GPS provider (the app implements it).
 */
package com.jalnetec.pal.gps;

public interface ISGPSLocationProvider {

    boolean requestLocationFix();

    boolean stopLocationFix();

    boolean systemAllowMockLocation();

    void destroy();
}
