/*
 * Stand-in for the outside SDK: the QA entries of the SDK's own events, written to the QA log
 * (com.jalnetec.debug.QALogger).
 */
package com.jalnetec.nb.debug;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.data.GPSPositionData;

public class NBQALogger {

    private NBQALogger() {
    }

    public static void logStartGPSTracking() {
        QALogger.log("gps-tracking\tstart");
    }

    public static void logEndGPSTracking() {
        QALogger.log("gps-tracking\tend");
    }

    public static void logGpsFix(GPSPositionData fix) {
        QALogger.log("gps-fix\t" + fix.getLatitude() + "," + fix.getLongitude() + "\t" + fix.getUncertaintyMag()
                + "\t" + fix.getTime());
    }

    /**
     * A search cache operation: what was cached, how (1 page added forward, 2 backward) and how many
     * results.
     */
    public static void logSearchCacheOperation(byte kind, byte operation, int count) {
        QALogger.log("search-cache\t" + kind + "\t" + operation + "\t" + count);
    }

    /**
     * Traffic of a trip (a navigation ITrip): the two values the app gives.
     */
    public static void logTrafficInfo(Object trip, int first, int second) {
        QALogger.log("traffic\t" + first + "\t" + second);
    }
}
