/*
 * Stand-in for the outside SDK: a point of a route, in degrees.
 */
package com.jalnetec.pal.gps;

public class Point {

    public double latitude;

    public double longitude;

    public Point(double latitude, double longitude) {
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
