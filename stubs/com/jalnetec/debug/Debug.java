/*
 * Stand-in for the outside SDK: its debug log. Messages carry a source (one bit of a 64-bit mask)
 * and a level (1 error, 2 warning, 4 info, 8 debug); a message goes to the Android log when its
 * source is enabled and its level is within the level filter. Nothing is enabled at first.
 */
package com.jalnetec.debug;

import android.util.Log;

public class Debug {

    public static final byte LEVEL_ERROR = 1;

    public static final byte LEVEL_DEBUG = 8;

    private static final String TAG = "NBDebug";

    private static long enabledSources;

    private static int levelFilter = LEVEL_DEBUG;

    private Debug() {
    }

    public static synchronized void enableALL() {
        enabledSources = -1L;
    }

    public static synchronized void disableALL() {
        enabledSources = 0L;
    }

    public static synchronized void enableSource(long sources) {
        enabledSources |= sources;
    }

    public static synchronized void disableSource(long sources) {
        enabledSources &= ~sources;
    }

    /**
     * The highest level that is logged.
     */
    public static synchronized void setLevelFilter(int level) {
        levelFilter = level;
    }

    public static void log(String message, long source, byte level) {
        if (isLogged(source, level)) {
            Log.println(priority(level), TAG, message);
        }
    }

    public static void log(Exception exception, long source, byte level) {
        if (isLogged(source, level)) {
            Log.println(priority(level), TAG, Log.getStackTraceString(exception));
        }
    }

    /**
     * An exception at the error level.
     */
    public static void log(Exception exception, long source) {
        log(exception, source, LEVEL_ERROR);
    }

    private static synchronized boolean isLogged(long source, byte level) {
        return (enabledSources & source) != 0 && level <= levelFilter;
    }

    private static int priority(byte level) {
        switch (level) {
            case 1:
                return Log.ERROR;
            case 2:
                return Log.WARN;
            case 4:
                return Log.INFO;
            default:
                return Log.DEBUG;
        }
    }
}
