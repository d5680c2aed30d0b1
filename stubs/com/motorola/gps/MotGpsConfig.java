/*
 * Stand-in for the vendor API (Motorola assisted GPS): the settings of a location request: the fix
 * mode (1 MS-based, 2 MS-assisted), how many fixes, the seconds between fixes, the accuracy wanted
 * in metres and the oldest fix accepted in seconds.
 */
package com.motorola.gps;

public class MotGpsConfig {

    final int mode;

    final int numberOfFixes;

    final int intervalSeconds;

    final int accuracy;

    final int maxAgeSeconds;

    public MotGpsConfig(int mode, int numberOfFixes, int intervalSeconds, int accuracy, int maxAgeSeconds) {
        this.mode = mode;
        this.numberOfFixes = numberOfFixes;
        this.intervalSeconds = intervalSeconds;
        this.accuracy = accuracy;
        this.maxAgeSeconds = maxAgeSeconds;
    }
}
