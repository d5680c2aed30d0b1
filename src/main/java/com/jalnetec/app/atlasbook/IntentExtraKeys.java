/*
 * Holds many string keys, mostly snake_case, mixed with small int value sets placed beside related
 * keys and one dotted action name. Keys match as exact, case-sensitive text, so the writer and the
 * reader of a value must use the same constant. Renaming a constant is harmless, but changing its
 * string means a value written under the old text is not found under the new one. Several int sets
 * reuse small numbers: 0 is syncImmediateCode, sortOrderAscending and navigationModeNone, so an
 * int's meaning depends on the key it came with.
 */
package com.jalnetec.app.atlasbook;

/**
 * Intent extra keys and values.
 */
public final class IntentExtraKeys {
    public static final String searchWhatKey = "search_what";
    /**
     * Same text as MapModeNames.messageMode, so the string alone can't tell a key use from a mode
     * use.
     */
    public static final String messageKey = "message";
    public static final String firstButtonKey = "btn1";
    public static final String secondButtonKey = "btn2";
    public static final String alertCancelableKey = "alertdialog_cancelable";
    public static final String alertAutoDismissKey = "alertdialog_autodismiss";
    public static final String incidentDelayTimeKey = "incident_delay_time";
    public static final String incidentShowModeKey = "incident_show_mode";
    public static final String incidentDataTypeKey = "incident_data_type";
    public static final String incidentDataIndexKey = "incident_data_index";
    public static final String mapListRawIndexKey = "map_list_raw_index";
    public static final String incidentWithNavKey = "incident_with_nav";
    public static final String incidentWhichKey = "incident_which";
    public static final String incidentDetourStartKey = "incident_detour_start";
    public static final String navRouteOptionKey = "nav_route_option_key";
    public static final String purchaseRouteOptionsKey = "purchase_route_optionsKey";
    public static final String purchaseScreenshotPosKey = "purchase_screenshot_pos";
    public static final String optinPurchaseKey = "optin_purchase";
    public static final String locationServiceKey = "location_service";
    public static final String ecmNotificationFailKey = "ecm_notification_fail";
    /**
     * An action name, not a key: a dotted, fully qualified string whose name pairs it with
     * ecmNotificationFailKey above.
     */
    public static final String ecmNotificationFailAction = "com.nim.internal.notification_ecm_fail";
    public static final String ecm3dForceSelectKey = "ecm_3d_force_select";
    public static final String ecm3dNeedSyncKey = "ecm_3d_need_sync";
    public static final String immediateSyncKey = "immediate_sync";
    public static final String automaticSyncKey = "automatic_sync";
    public static final String handleSyncKey = "handle_sync";
    /**
     * 0 and 1 pair by name with immediateSyncKey and automaticSyncKey above; an unset int field in
     * Java is 0, which reads as immediate.
     */
    public static final int syncImmediateCode = 0;
    public static final int syncAutomaticCode = 1;
    public static final String fromPreferenceKey = "from_preference";
    public static final String routeOptionCarModeKey = "route_option_car_mode";
    public static final String routeOptionRouteTypeKey = "route_option_route_type";
    public static final String routeOptionRouteTrafficKey = "route_option_route_traffic";
    public static final String routeOptionRouteShowKey = "route_option_route_show";
    public static final String routeOptionRouteAvoidKey = "route_option_route_avoid";
    public static final String routeOptionRouteCameraKey = "route_option_route_camera";
    public static final String centerMapCoordinateKey = "center_map_coordinate";
    /**
     * The "is_" prefix appears in the text of this key and of detailViewFinishKey but not in their
     * constant names, so trace these keys by their string, not their name.
     */
    public static final String useCurrentLocationKey = "is_use_current_location";
    public static final String startActivityRequestCodeKey = "start_activity_request_code";
    public static final String startActivityForResultKey = "start_activity_for_result";
    public static final String detailViewFinishKey = "is_detailview_finish";
    /**
     * Written in CamelCase, unlike most keys here; lookups are case-sensitive, so "recognizedtext"
     * would not match.
     */
    public static final String recognizedTextKey = "RecognizedText";
    public static final String incidentDetourLengthKey = "incident_detour_length";
    public static final String navExitToKey = "nav_exit_to";
    public static final String navStartFromUpgradeKey = "navigation_start_from_upgrade";
    public static final String mapDisplayZoomLevelKey = "map_display_zoom_level";
    public static final String mapFeatureTypeKey = "map_feature_type";
    public static final String mapIncidentsSortKey = "map_incidents_sort";
    /**
     * An unset int field defaults to 0, which is sortOrderAscending, not sortOrderNone (2).
     */
    public static final int sortOrderAscending = 0;
    public static final int sortOrderDescending = 1;
    public static final int sortOrderNone = 2;
    public static final String mapShowPoiSingleKey = "map_showpoi_single";
    public static final String mapShowTrafficKey = "map_show_traffic";
    public static final String mapOriginalKeywordKey = "map_original_keyword";
    public static final String locationIntentKey = "location_intent";
    public static final String locationLevelKey = "location_level";
    /**
     * Four modes, 0–3; navigationModeNone is 0, the value an unset int already holds.
     */
    public static final int navigationModeNone = 0;
    public static final int navigationModeOne = 1;
    public static final int navigationModeTwo = 2;
    public static final int navigationModeThree = 3;
    /**
     * Mixes snake_case with a camelCase ending ("destKey") and differs from navRouteOptionKey's
     * "nav_route_option_key"; keep both texts exactly as written.
     */
    public static final String navRouteOptionDestKey = "nav_route_option_destKey";
    public static final String navUpdateRouteOptionsKey = "nav_update_route_options";
    public static final String navIsTrackingKey = "nav_is_tracking_navigation";
    public static final String navRouteTypeSelectorKey = "nav_is_route_type_selector_enable";
    /**
     * Filter modes run 4–6, so none equals 0 and an unset int matches no filter; they also stay
     * clear of the navigation modes 0–3.
     */
    public static final int filterModeDistance = 4;
    public static final int filterModePrice = 5;
    public static final int filterModeRating = 6;
    public static final String mapPoiHandleTypeKey = "map_poi_handle_type";
    public static final String fromNavRequestKey = "from_nav_request";
    public static final String purchaseNavDestKey = "purchase_nav_dest";
    public static final String showQaDialogKey = "show_qa_dialog";
    public static final String smsStartStartupKey = "sms_start_startupscreen";
    public static final String smsCountStartupKey = "sms_count_startupscreen";
    public static final String smsStartSyncKey = "sms_start_sync_recents_favorites";
    public static final String cpoiStartStartupKey = "cpoi_start_startupscreen";
    public static final String contactPersonIdKey = "contact_person_id";
    public static final String contactAddressTypeKey = "contact_address_type";
    public static final String locationFromContactKey = "location_from_contact";
    public static final String contactPersonNameKey = "contact_person_name";
    public static final String startDirectlyKey = "start_directly";
    public static final String nameOfBundleKey = "name_of_bundle";
    public static final String app2AppStartNavKey = "app2app_start_nav";
    public static final String app2AppStartupKey = "app2app_start_startupscreen";
    public static final String app2AppEnableMainViewKey = "app2pp_enable_mainview";
    /**
     * Both keys are uppercase text; a lowercase spelling would be a different key.
     */
    public static final String appVersionKey = "APPVERSION";
    public static final String photoNumberKey = "PHOTO_NUMBER";
    public static final String searchCatCodeKey = "searchCatCode";
    public static final String locWizardStartKey = "nav_locwizard_start_key";
    public static final String locWizardDestKey = "nav_locwizard_dest_key";
    public static final String cleanWizardKey = "clean_wizard";
    public static final String centerPoiKey = "centerPOI";
    public static final String poiContentKey = "POIContent";
    public static final String poiStyleKey = "poiStyle";
    public static final String typeKey = "type";
    public static final String positionKey = "position";
    public static final String boxTitleKey = "box_title";
    public static final String geocodeAddressKey = "geocode_address";
    public static final String geocodeCacheKey = "geocode_cachekey";
    public static final String exceptionCodeKey = "exception_code";
    public static final String filterFeatureIdKey = "filter_featureId";
    public static final String filterCountryCodeKey = "filter_countrycode";
    public static final String fbLoginFlagKey = "fb_login_flag";
    public static final String fbLogoutFlagKey = "fb_logout_flag";
    public static final String fbRestartFlagKey = "fb_restart_flag";
    public static final String phoneNumberKey = "phone_number";
    /**
     * "phone_number" differs from FavoritePlaceExtras' "favorite_place_phonenumber", so a value
     * stored under one is not found under the other.
     */
    public static final String msgContentKey = "msg_content";

}
