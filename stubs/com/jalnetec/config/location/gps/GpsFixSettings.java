/*
 * Stand-in for the outside SDK: the settings of one style of GPS fix (such as "fast", "normal", "accurate"): the accuracy wanted in metres, the longest wait in milliseconds, whether one fix is enough, the fix mode, and the PDE server for assisted fixes. The one class of the fix settings, which the app also names LocationSettings.
 */
package com.jalnetec.config.location.gps;

public class GpsFixSettings {

    public String mode;

    public int accuracy;

    public int timeoutMs;

    public boolean oneShot;

    public PdeServerInfo pdeInfo;

    public GpsFixSettings copy() {
        GpsFixSettings settings = new GpsFixSettings();
        settings.mode = mode;
        settings.accuracy = accuracy;
        settings.timeoutMs = timeoutMs;
        settings.oneShot = oneShot;
        settings.pdeInfo = pdeInfo;
        return settings;
    }
}
