/*
 * Holds the version text "5" as a String, not an int.
 */
package com.jalnetec.app.atlasbook;

public final class VersionStrings {

    public static final String versionFive = "5";
    
}
