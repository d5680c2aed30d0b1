/*
 * Stand-in for the outside SDK: what a GPS provider reports to (the SDK, or the app's own provider chain).
 */
package com.jalnetec.pal.gps;

import com.jalnetec.pal.location.NBLocation;

public interface IGPSLocationListener {

    void locationUpdated(NBLocation location);

    void onLocationError(int errorCode);

    void onLocationCriticalError(int errorCode);

    void providerStateChanged(int state);
}
