/*
 * Holds the category string used to tag airport entries.
 */
package com.jalnetec.app.atlasbook;

public final class AirportConstants {
    public static final String airportsCategory = "AIRPORTS";
}
