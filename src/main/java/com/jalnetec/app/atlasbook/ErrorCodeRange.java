/*
 * Bounds the inclusive 6000–6999 block, between NotificationCodes' 5000s and CommandCodes' 7000s.
 */
package com.jalnetec.app.atlasbook;

/**
 * Error code range (6000-6999).
 */
public final class ErrorCodeRange {
    public static final int errorRangeStart = 6000;
    public static final int errorRangeEnd = 6999;

}
