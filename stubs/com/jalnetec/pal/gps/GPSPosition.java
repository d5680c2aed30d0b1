/*
 * Stand-in for the outside SDK: a position fix: latitude and longitude in degrees, heading in degrees (-999 when unknown), speed in metres per second, time in GPS seconds and horizontal uncertainty in metres.
 */
package com.jalnetec.pal.gps;

public class GPSPosition implements Cloneable {

    protected double latitude;

    protected double longitude;

    protected double heading = -999;

    protected float speed;

    protected long time;

    protected double uncertainty;

    /**
     * A copy of the same class.
     */
    public GPSPosition copy() {
        try {
            return (GPSPosition) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getHeading() {
        return heading;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public double getUncertaintyMag() {
        return uncertainty;
    }
}
