/*
 * Holds the int -1 as a named sentinel for an invalid value.
 */
package com.jalnetec.app.atlasbook;

public final class InvalidValues {

    public static final int minusOne = -1;

}
