package com.jalnetec.app.atlasbook;

/**
 * Constants for Facebook integration keys.
 */
public final class FacebookKeys {
    /**
     * Keys are matched as exact, case-sensitive text, so sender and reader must use these same
     * constants.
     */
    public static final String startFacebookKey = "start_fb";
    public static final String urlKey = "url";

}
