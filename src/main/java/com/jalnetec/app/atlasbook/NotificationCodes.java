/*
 * Holds seven codes, 5000 through 5006, with notificationCodeMax 5999 capping the block. The block
 * sits between MapActivityCodes' 4999 and ErrorCodeRange's 6000, and 5007–5999 have no constant
 * here.
 */
package com.jalnetec.app.atlasbook;

/**
 * Notification codes (5000-5999).
 */
public final class NotificationCodes {
    public static final int notificationCode5000 = 5000;
    public static final int notificationCode5001 = 5001;
    public static final int notificationCode5002 = 5002;
    public static final int notificationCode5003 = 5003;
    public static final int notificationCode5004 = 5004;
    public static final int notificationCode5005 = 5005;
    public static final int notificationCode5006 = 5006;
    public static final int notificationCodeMax = 5999;

}
