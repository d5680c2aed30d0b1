/*
 * Bounds an inclusive block of three activity codes, 30100 through 30102.
 */
package com.jalnetec.app.atlasbook;

/**
 * Activity code range (30100-30102).
 */
public final class ActivityCodes {
    public static final int activityCodeStart = 30100;
    public static final int activityCodeEnd = 30102;

}
