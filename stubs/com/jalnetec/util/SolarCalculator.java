/*
 * Stand-in for the outside SDK: whether the sun is up at a place, from the sun's position (the
 * NOAA approximation of declination and equation of time) at the current time.
 */
package com.jalnetec.util;

public class SolarCalculator {

    /**
     * The sun's centre is 0.833 degrees below the horizon at sunrise and sunset (refraction and
     * its radius).
     */
    private static final double SUNRISE_ALTITUDE = -0.833;

    private SolarCalculator() {
    }

    /**
     * True when the sun is above the horizon now at latitude, longitude (degrees).
     */
    public static boolean isDayTime(double latitude, double longitude) {
        return isDayTime(latitude, longitude, System.currentTimeMillis());
    }

    /**
     * True when the sun is above the horizon at that place at the given Java time.
     */
    public static boolean isDayTime(double latitude, double longitude, long javaTime) {
        return sunAltitude(latitude, longitude, javaTime) > SUNRISE_ALTITUDE;
    }

    /**
     * The altitude of the sun above the horizon in degrees.
     */
    static double sunAltitude(double latitude, double longitude, long javaTime) {
        double days = javaTime / 86400000.0;
        double utcHours = (days - Math.floor(days)) * 24;
        // fractional year in radians
        double gamma = 2 * Math.PI / 365 * ((days % 365.2425) + (utcHours - 12) / 24);
        double declination = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
                - 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
                - 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
        double equationOfTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
                - 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
        double solarMinutes = utcHours * 60 + equationOfTime + 4 * longitude;
        double hourAngle = Math.toRadians(solarMinutes / 4 - 180);
        double phi = Math.toRadians(latitude);
        double sinAltitude = Math.sin(phi) * Math.sin(declination)
                + Math.cos(phi) * Math.cos(declination) * Math.cos(hourAngle);
        return Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, sinAltitude))));
    }
}
