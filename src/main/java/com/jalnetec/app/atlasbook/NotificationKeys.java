/*
 * String keys for sync, notification, SMS and custompoi data, plus one int value.
 */
package com.jalnetec.app.atlasbook;

public final class NotificationKeys {

    public static final String syncNewMessage = "sync_new_message";

    /**
     * smsBodyFlag is the int 0 rather than a key; smsBody below is the key string.
     */
    public static final int smsBodyFlag = 0x0;

    public static final String smsBody = "smsbody";
    
    public static final String smsReceive = "sms_receive";

    public static final String notificationText = "notification_text";

    public static final String notificationData = "notification_data";
    
    public static final String notificationTotalNumber = "notification_total_number";

    public static final String customPoiInsert = "custompoi_insert";

    public static final String customPoiName = "custompoi_name";

    public static final String customPoiDesc = "custompoi_desc";
    
    public static final String notificationRecentPkgName = "notification_recent_pkgname";
    
    public static final String notificationActionType = "notification_action_type";

    public static final String viewNowClick = "view_now_click";
     
}
