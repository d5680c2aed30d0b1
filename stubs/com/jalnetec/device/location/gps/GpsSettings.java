/*
 * Stand-in for the outside SDK: how the GPS is being used now: single fixes or tracking, and the fix type ("fast" or "normal").
 */
package com.jalnetec.device.location.gps;

public class GpsSettings {

    public boolean singleFix;

    public String fixType;
}
