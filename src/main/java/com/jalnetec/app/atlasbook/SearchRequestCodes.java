/*
 * Reserves search request codes 20021 to 20030 and names six of them as offsets from the start, so
 * searchCodeSixth is 20021 + 5 = 20026.
 */
package com.jalnetec.app.atlasbook;

public final class SearchRequestCodes {

    public static final int searchCodeStart = 20021;

    public static final int searchCodeEnd = 20030;

    public static final int searchCodeFirst = searchCodeStart;

    public static final int searchCodeSecond = searchCodeStart+1;

    public static final int searchCodeThird = searchCodeStart+2;

    public static final int searchCodeFourth = searchCodeStart+3;

    public static final int searchCodeFifth = searchCodeStart+4;

    public static final int searchCodeSixth = searchCodeStart+5;
    
}
