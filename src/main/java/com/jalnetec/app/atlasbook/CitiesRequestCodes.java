/*
 * Reserves request codes 30031 to 30040 for city requests and names the first seven as offsets
 * from the start, so citiesCodeSeventh is 30031 + 6 = 30037.
 */
package com.jalnetec.app.atlasbook;

public final class CitiesRequestCodes {

    public static final int citiesCodeStart = 30031;
    
    public static final int citiesCodeEnd = 30040;

    public static final int citiesCodeFirst = citiesCodeStart;

    public static final int citiesCodeSecond = citiesCodeStart+1;

    public static final int citiesCodeThird = citiesCodeStart+2;

    public static final int citiesCodeFourth = citiesCodeStart+3;

    public static final int citiesCodeFifth = citiesCodeStart+4;

    public static final int citiesCodeSixth = citiesCodeStart+5;

    public static final int citiesCodeSeventh = citiesCodeStart+6;

    /**
     * Cache keys for city information and for its count; readers and writers must use the same
     * literal.
     */
    public static final String citiesInfoCache = "cities_info_cache";

    public static final String citiesInfoNumberCache = "cities_info_number_cache";
    
}
