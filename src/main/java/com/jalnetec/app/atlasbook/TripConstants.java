/*
 * Holds two trip limits, seven action names and three option keys. tripDistanceScale is a double,
 * so dividing an int by it gives a fractional result, e.g. 25000 / 10000.0 = 2.5, where dividing
 * by the int 10000 would give 2.
 */
package com.jalnetec.app.atlasbook;

/**
 * Trip action constants.
 */
public final class TripConstants {
    public static final int tripMaxStops = 250;
    public static final double tripDistanceScale = 10000.0;
    public static final String planTripAction = "plan_trip";
    public static final String planTripMapAction = "plan_trip_map";
    public static final String startNavAction = "start_nav";
    public static final String fillNewDestAction = "fill_new_dest";
    public static final String finishAction = "finish";
    public static final String resumeIfAnyAction = "resume_if_any";
    public static final String fillNewDestApp2AppAction = "fill_new_dest_app2app";
    public static final String tripStateKey = "trip_state";
    public static final String tripOptionFillNewDestApp2AppKey = "trip_option_fill_new_dest_app2app";
    public static final String ifResumeStaticNavKey = "if_resume_static_nav";

}
