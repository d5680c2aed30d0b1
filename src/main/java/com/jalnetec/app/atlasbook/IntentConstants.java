/*
 * Intent keys, action names and package names that must match what other components send and
 * register for; with a mismatch, intents do not reach their receiver.
 */
package com.jalnetec.app.atlasbook;

public final class IntentConstants {
    public static final String contextKey = "context";
    public static final String app2AppAction = "nim_atlasbooknavigator_app2app";
    public static final String app2AppPackage = "com.nim.AlveDor.app2app";
    public static final String smsPackage = "com.nim.navbuilder.internal.sms";
    public static final String smsReceiverAction = "com.nim.internal.sms_receiver";
    public static final String btPackage = "com.nim.internal.bt";
    public static final String gcmPackage = "com.nim.navbuilder.internal.gcm";
}
