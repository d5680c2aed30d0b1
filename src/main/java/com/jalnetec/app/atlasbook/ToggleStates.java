/*
 * Two int toggle values: off is 0 and on is 1.
 */
package com.jalnetec.app.atlasbook;

public final class ToggleStates {

    public static final int toggleOff = 0x0;

    public static final int toggleOn = 0x1;
    
}
