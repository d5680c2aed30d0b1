/*
 * Holds three preference key names, one action name and an int default of 0 for GCM registration,
 * sync time and unread message state.
 */
package com.jalnetec.app.atlasbook;

/**
 * GCM preference keys and values.
 */
public final class GcmPreferenceKeys {
    public static final String gcmRegisterIdPreference = "preference_gcmregisterid";
    public static final String gcmSyncTimestampPreference = "preference_gmcsync_ts";
    public static final String unreadGcmMessagePreference = "preference_unreadgcmmessage";
    public static final String gcmSyncNewMessageAction = "gcm_sync_new_message";
    public static final int gcmDefaultValue = 0;

}
