package com.jalnetec.app.atlasbook;

/**
 * Defaults the screens fall back to when the user has not chosen otherwise.
 */
public class AppDefaults {

    /** Result lists are sorted by distance unless the user picks another order. */
    public static final boolean sortByDistance = true;
}
