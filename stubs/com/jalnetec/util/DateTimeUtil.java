/*
 * Stand-in for the outside SDK: conversions between Java time (milliseconds since 1970) and the
 * GPS time the servers use (seconds since 6 January 1980, without leap seconds, as the app's own
 * GPS code counts it).
 */
package com.jalnetec.util;

public class DateTimeUtil {

    /**
     * Seconds from 1 January 1970 to 6 January 1980.
     */
    public static final long GPS_EPOCH_OFFSET_SECONDS = 315964800L;

    private DateTimeUtil() {
    }

    public static long getGpsServerTimeFromJavaTime(long javaTime) {
        return javaTime / 1000 - GPS_EPOCH_OFFSET_SECONDS;
    }

    public static long getJavaTimeFromGPSTime(long gpsTime) {
        return (gpsTime + GPS_EPOCH_OFFSET_SECONDS) * 1000;
    }
}
