package com.jalnetec.pal.android.gps;

/**
 * Seeding information for a fix: the position determination server that an assisted fix may use.
 * A GPSSettings without one makes a standalone fix.
 */
public class PDEInformation {
}
