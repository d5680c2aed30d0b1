/*
 * Stand-in for the outside SDK: the address found for a point by the local geocoding stand-in.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.data.Location;

public class ReverseGeocodeInformation {

    private final Location location;

    ReverseGeocodeInformation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
