/*
 * Three short mode values: modeB is 0, modeA is 1 and modeC is 2.
 */
package com.jalnetec.app.atlasbook;

public final class ModeConstants {
    public static final short modeA = (short) 1;
    public static final short modeB = (short) 0;
    public static final short modeC = (short) 2;
}
