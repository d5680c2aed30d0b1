/*
 * Three int mode values: off is 0, on is 1 and auto is 2.
 */
package com.jalnetec.app.atlasbook;

public final class ModeFlags {

    public static final int modeOff = 0x0;

    public static final int modeOn = 0x1;

    public static final int modeAuto = 0x2;
    
}
