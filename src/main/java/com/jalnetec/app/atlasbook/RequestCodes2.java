/*
 * Reserves task codes 50031 to 50040, just below the 50041 start of ExtraRequestCodes; the named
 * codes run from 50031 to 50034.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCodes2 {

    public static final int taskCodeBase = 50031;

    public static final int taskCodeEnd = 50040;

    public static final int taskCodeBaseAlias = taskCodeBase;

    public static final int taskCodeSecond = taskCodeBase+1;

    public static final int taskCodeThird = taskCodeBase+2;

    public static final int taskCodeFourth = taskCodeBase+3;
    
}
