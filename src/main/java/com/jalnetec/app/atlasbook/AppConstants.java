/*
 * Shared application constants: item limits, a list separator, sentinel values, resource-name
 * suffixes, intent and URI prefixes, and a command-id range. Callers compare against these values
 * or concatenate them, so changing one changes every place that reads it.
 */
package com.jalnetec.app.atlasbook;

public final class AppConstants {
    public static final String emptyString = "";
    public static final String appVersionTag = "ABV4";
    public static final int maxItems = 25;
    public static final int historySize = 25;
    public static final String customPoiCatalogPath = "custom-poi/catconfig-custom-1.0-en-US-vga";
    /**
     * Joins list items, e.g. "a" + listSeparator + "b" gives "a;b".
     */
    public static final String listSeparator = ";";
    public static final String codeMajor = "110";
    public static final String codeMinor = "120";
    /**
     * Sentinel for an unknown distance; real distances are not negative, so -999.0 cannot be
     * mistaken for one.
     */
    public static final double undefinedDistance = -999.0d;
    public static final double maxDistance = 100.0d;
    public static final int defaultTimeout = 30;
    public static final String unitSystemMetric = "metric";
    public static final int pixelThreshold = 55;
    public static final double undefinedHeading = -999.0d;
    public static final String navigationIntentAction = "google.navigation";
    public static final String globalOptionKey = "global_option";
    public static final String pressedSuffix = "_pressed";
    public static final String nightSuffix = "_night";
    public static final String marketUrlPrefix = "market://details?id=";
    /**
     * firstCommandId and lastCommandId bound 3927450 to 3927454, a range that includes
     * CommandCodes2 commandCodeA to commandCodeC.
     */
    public static final int firstCommandId = 3927450;
    public static final int lastCommandId = 3927454;
}
