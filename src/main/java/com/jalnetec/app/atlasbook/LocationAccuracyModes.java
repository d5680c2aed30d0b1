/*
 * Holds four lowercase accuracy mode names; String.equals is case-sensitive, so "Fast" would not
 * match fastMode.
 */
package com.jalnetec.app.atlasbook;

/**
 * Location accuracy mode identifiers.
 */
public final class LocationAccuracyModes {
    public static final String fastMode = "fast";
    public static final String normalMode = "normal";
    public static final String accurateMode = "accurate";
    public static final String trackingMode = "tracking";

}
