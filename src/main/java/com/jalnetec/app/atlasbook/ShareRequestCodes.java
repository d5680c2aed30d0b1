/*
 * Holds one share request code, 30010, below the 30031 start of the city code range.
 */
package com.jalnetec.app.atlasbook;

public final class ShareRequestCodes {

    public static final int shareRequestCode = 30010;

}
