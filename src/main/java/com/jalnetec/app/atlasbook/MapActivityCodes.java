/*
 * Holds map and carousel key strings, five carousel value strings and a set of codes in the
 * 4000–4999 block, which sits between ScreenRequestCodeRange's 3999 and NotificationCodes' 5000.
 * Result codes use 4000–4021 and request codes start at 4022, so the shown values of the two sets
 * never collide.
 */
package com.jalnetec.app.atlasbook;

/**
 * Map and carousel mode constants and codes.
 */
public final class MapActivityCodes {
    public static final String roamingKey = "ROAMING";
    public static final String addressKey = "ADDRESS";
    public static final String carouselTipsValue = "CAROUSEL_VALUE_TIPS";
    public static final String carouselWeatherValue = "CAROUSEL_VALUE_WEATHER";
    public static final String carouselRsaValue = "CAROUSEL_VALUE_RSA";
    public static final String carouselMovieValue = "CAROUSEL_VALUE_MOVIE";
    public static final String carouselFuelValue = "CAROUSEL_VALUE_FUEL";
    public static final String mapKey = "map";
    public static final String mapAutoKey = "map_auto";
    public static final String carouselKey = "carousel";
    /**
     * Request codes come in two runs, 4022–4024 and 4103–4105; 4025–4102 have no constant here.
     */
    public static final int requestCode4022 = 4022;
    public static final int requestCode4023 = 4023;
    public static final int requestCode4024 = 4024;
    public static final int requestCode4103 = 4103;
    public static final int requestCode4104 = 4104;
    public static final int requestCode4105 = 4105;
    /**
     * Caps the 4000s block at 4999, one below NotificationCodes' 5000.
     */
    public static final int requestCodeMax = 4999;
    /**
     * Result codes skip 4004, 4006, 4009–4011 and 4017, so they can't be derived by counting up
     * from 4000.
     */
    public static final int resultCode4000 = 4000;
    public static final int resultCode4001 = 4001;
    public static final int resultCode4002 = 4002;
    public static final int resultCode4003 = 4003;
    public static final int resultCode4005 = 4005;
    public static final int resultCode4007 = 4007;
    public static final int resultCode4008 = 4008;
    public static final int resultCode4012 = 4012;
    public static final int resultCode4013 = 4013;
    public static final int resultCode4014 = 4014;
    public static final int resultCode4015 = 4015;
    public static final int resultCode4016 = 4016;
    public static final int resultCode4018 = 4018;
    public static final int resultCode4019 = 4019;
    public static final int resultCode4020 = 4020;
    public static final int resultCode4021 = 4021;

}
