/*
 * Holds eleven route option key strings, some camelCase such as "showChecked" and some snake_case
 * such as "from_one_touch". Keys match case-sensitively, so each text must be used exactly as
 * written.
 */
package com.jalnetec.app.atlasbook;

/**
 * Route option keys.
 */
public final class RouteOptionKeys {
    public static final String modeKey = "mode";
    public static final String routeKey = "route";
    public static final String trafficKey = "traffic";
    public static final String showCheckedKey = "showChecked";
    public static final String avoidCheckedKey = "avoidChecked";
    public static final String cameraCheckboxKey = "cameraCb";
    public static final String fromOneTouchKey = "from_one_touch";
    public static final String oneTouchKey = "one_touch";
    public static final String fromOneTouchDefaultKey = "from_one_touch_default";
    public static final String mainExitKey = "main_exit";
    public static final String otnPlaceNameKey = "otn_place_name";

}
