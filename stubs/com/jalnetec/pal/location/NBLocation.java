/*
 * Stand-in for the outside SDK: a location fix as the PAL reports it. Valid mask: 0x01 latitude, 0x02 longitude, 0x04 altitude, 0x08 heading, 0x10 speed, 0x20 time, 0x40 satellites, 0x80 accuracy. Location type 1 is a GPS fix.
 */
package com.jalnetec.pal.location;

public class NBLocation {

    private double latitude;

    private double longitude;

    private int accuracy;

    private int altitude;

    private double heading;

    private float horizontalVelocity;

    private long gpsTime;

    private int numberOfSatellites;

    private int valid;

    private int locationType;

    public NBLocation() {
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

    /**
     * In metres.
     */
    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * In metres.
     */
    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    /**
     * In degrees; -999 when unknown.
     */
    public double getHeading() {
        return heading;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    /**
     * In metres per second.
     */
    public float getHorizontalVelocity() {
        return horizontalVelocity;
    }

    public void setHorizontalVelocity(float horizontalVelocity) {
        this.horizontalVelocity = horizontalVelocity;
    }

    /**
     * Seconds since the GPS epoch (6 January 1980).
     */
    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public int getNumberOfSatellites() {
        return numberOfSatellites;
    }

    public void setNumberOfSatellites(int numberOfSatellites) {
        this.numberOfSatellites = numberOfSatellites;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
