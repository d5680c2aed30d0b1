/*
 * Stand-in for the outside SDK: hears the locations of the SDK's location providers, or their
 * error codes (1002 when no location can be had), and changes of a provider's state.
 */
package com.jalnetec.nb.location;

import com.jalnetec.pal.location.NBLocation;

public interface NBLocationListener {

    void locationUpdated(NBLocation location);

    void onLocationError(int errorCode);

    void onLocationCriticalError(int errorCode);

    void providerStateChanged(int state);
}
