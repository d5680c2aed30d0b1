/*
 * Stand-in for the outside SDK: the listener of a reverse geocode request; the local geocoding
 * stand-in calls onReverseGeocode with the answer (see NBHandler for the order and thread).
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBHandlerListener;

public interface ReverseGeocodeListener extends NBHandlerListener {

    void onReverseGeocode(ReverseGeocodeInformation information, ReverseGeocodeHandler handler);
}
