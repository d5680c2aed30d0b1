/*
 * Stand-in for the outside SDK: a platform location that knows whether it is a satellite (GPS) fix. The one class of the GPS fix value, which the app also names under other packages.
 */
package com.jalnetec.location.data.model;

public class GpsLocation extends android.location.Location {

    private final boolean gpsFix;

    public GpsLocation(android.location.Location location, boolean gpsFix) {
        super(location);
        this.gpsFix = gpsFix;
    }

    public boolean isGpsFix() {
        return gpsFix;
    }

    /**
     * True when the position is on the globe and not the empty 0,0.
     */
    public boolean isValid() {
        double latitude = getLatitude();
        double longitude = getLongitude();
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
                && (latitude != 0 || longitude != 0);
    }

    /**
     * True for a valid satellite fix; a position from cells or Wi-Fi is uncertain.
     */
    public boolean isCertain() {
        return gpsFix && isValid();
    }
}
