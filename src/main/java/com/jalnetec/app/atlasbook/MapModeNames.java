/*
 * Holds eight lowercase launch mode names, compared as exact text. carouselMode has the same text
 * as MapActivityCodes.carouselKey, and messageMode the same as IntentExtraKeys.messageKey.
 */
package com.jalnetec.app.atlasbook;

/**
 * Launch mode constants.
 */
public final class MapModeNames {
    public static final String normalMapMode = "normalmap";
    public static final String trackNavMode = "tracknav";
    public static final String followMeMapMode = "followmemap";
    public static final String carouselMode = "carousel";
    public static final String localSearchMode = "localsearch";
    public static final String whereAmIMapMode = "whereamimap";
    public static final String initialNavMode = "initialnav";
    public static final String messageMode = "message";

}
