/*
 * Holds two CamelCase key strings, one for location info and one for its type.
 */
package com.jalnetec.app.atlasbook;

/**
 * Location info extra keys.
 */
public final class LocationInfoExtras {
    public static final String locationInfoKey = "LocationInfoKey";
    public static final String locationInfoTypeKey = "LocationInfoType";

}
