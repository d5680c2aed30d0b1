/*
 * Stand-in for the outside SDK: a point given by latitude and longitude in degrees.
 */
package com.jalnetec.nb.data;

public class GPSPoint {

    private final double latitude;

    private final double longitude;

    public GPSPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
