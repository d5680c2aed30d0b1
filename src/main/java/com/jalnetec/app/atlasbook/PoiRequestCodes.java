/*
 * Reserves request codes 100000 to 109999, which is ten thousand values; poiCodeNext is 100001.
 */
package com.jalnetec.app.atlasbook;

public final class PoiRequestCodes {

    /**
     * Poi request code reservation.
     */
     public static final int poiCodeStart = 100000;

     public static final int poiCodeEnd = 109999;

     public static final int poiCodeNext = poiCodeStart + 1;

}
