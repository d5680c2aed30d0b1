/*
 * Stand-in for the outside SDK: the listener of a geocode request; the local geocoding stand-in
 * calls onGeocode with each answer (see NBHandler for the order and thread of the callbacks).
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBHandlerListener;

public interface GeocodeListener extends NBHandlerListener {

    void onGeocode(GeocodeInformation information, GeocodeHandler handler);
}
