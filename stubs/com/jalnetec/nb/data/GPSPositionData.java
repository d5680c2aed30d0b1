/*
 * Stand-in for the outside SDK: a GPS fix as the app and the SDK pass it around. The valid mask uses the same bits as the PAL locations: 0x01 latitude, 0x02 longitude, 0x04 altitude, 0x08 heading, 0x10 speed, 0x20 time, 0x40 satellites, 0x80 uncertainty.
 */
package com.jalnetec.nb.data;

import com.jalnetec.pal.gps.GPSPosition;

public class GPSPositionData extends GPSPosition {

    public static final int VALID_ALTITUDE = 0x04;

    public static final int VALID_SPEED = 0x10;

    private double altitude;

    private int valid;

    public GPSPositionData() {
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * The fix time in GPS seconds.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The horizontal uncertainty in metres, which getUncertaintyMag reports.
     */
    public void setUncertaintyPerp(int uncertainty) {
        this.uncertainty = uncertainty;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public boolean isAltitudeAvailable() {
        return (valid & VALID_ALTITUDE) != 0;
    }

    public boolean isSpeedAvailable() {
        return (valid & VALID_SPEED) != 0;
    }

    /**
     * True when the position is on the globe and not the empty 0,0.
     */
    public boolean isValidLatLon() {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
                && (latitude != 0 || longitude != 0);
    }
}
