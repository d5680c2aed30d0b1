/*
 * Holds requestBase 70000 and sixteen named request codes that follow it one apart, 70001 through
 * 70016. Because they are contiguous, each equals requestBase plus its place, e.g. requestSync is
 * 70000 + 16. The block lies far above CommandCodes' 7000–7999 and below ServerErrorCodes' 90000.
 */
package com.jalnetec.app.atlasbook;

/**
 * Request codes (70000-70016).
 */
public final class RequestCodes {
    public static final int requestBase = 70000;
    public static final int requestStart = 70001;
    public static final int requestStop = 70002;
    public static final int requestRefresh = 70003;
    public static final int requestSearch = 70004;
    public static final int requestRoute = 70005;
    public static final int requestGeocode = 70006;
    public static final int requestReverseGeocode = 70007;
    public static final int requestPoiDetail = 70008;
    public static final int requestSave = 70009;
    public static final int requestDelete = 70010;
    public static final int requestShare = 70011;
    public static final int requestPhoto = 70012;
    public static final int requestReview = 70013;
    public static final int requestTraffic = 70014;
    public static final int requestWeather = 70015;
    public static final int requestSync = 70016;

}
