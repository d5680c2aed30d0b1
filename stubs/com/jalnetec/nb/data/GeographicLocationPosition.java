/*
 * Stand-in for the outside SDK: a position with its accuracy in metres and the fix time in GPS seconds.
 */
package com.jalnetec.nb.data;

import com.jalnetec.pal.gps.Position;

public class GeographicLocationPosition extends Position {

    private final double latitude;

    private final double longitude;

    private final int accuracy;

    private final long time;

    public GeographicLocationPosition(double latitude, double longitude, int accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }
}
