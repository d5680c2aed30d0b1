/*
 * Gathers the keys, preference store names and a few int and string values used to save and read
 * settings and state. A stored value is found only by an exact, case-sensitive match of its
 * literal, so changing a literal leaves values saved under the old one unread. These are
 * compile-time constants, which Java copies into each class that uses them, so every user must be
 * rebuilt after an edit. Several entries are aliases of another entry or share its literal, and
 * then both names reach the same stored value.
 */
package com.jalnetec.app.atlasbook;

public final class PreferenceKeys {

    /**
     * guid and guidLength are separate entries, so writing one does not update the other.
     */
    public static final String guid = "guid";

    public static final String guidLength = "guid_length";
    
    public static final String facebook = "facebook";
    
    /**
     * These four keys are the base string above plus a suffix joined at compile time, so changing
     * the base renames all four stored entries at once. The session key joins with a hyphen, while
     * the others use an underscore.
     */
    public static final String facebookActivated = facebook + "_is_activate";

    public static final String facebookSession = facebook + "-session";

    public static final String facebookExpiresIn = facebook + "_expires_in";

    public static final String facebookAccessToken = facebook + "_access_token";

    public static final String license = "license";

    public static final String licenseKey = "license_key";

    /**
     * As with the guid pair, the token and its length are two separate entries.
     */
    public static final String licenseToken = "license_token";

    public static final String licenseLink = "license_link";

    public static final String licenseTokenLength = "license_token_length";
    
    /**
     * The stored key is the short license_ts, not the field name.
     */
    public static final String licenseTimestamp = "license_ts";

    public static final String licenseStatus = "license_status";

    /**
     * Incoming inbox sync
     */
    public static final String syncPlaceInbox = "sync_place_inbox";
    
    /**
     * These literals mix case, as in lastID; a key spelled lastId would address a different entry.
     */
    public static final String lastGen = "lastGen";
    
    public static final String lastId = "lastID";

    public static final String recentLastGen = "recent_lastGen";
    
    public static final String recentLastId = "recent_lastID";

    public static final String favoriteLastGen = "favorite_lastGen";
 
    public static final String favoriteLastId = "favorite_lastID";

     /**
     * Indicates when to notify sync
     */
    public static final String notifySync = "notify_sync";
    
    /**
     * firstBootFlag below holds the same first_boot literal, so both names address one stored
     * entry.
     */
    public static final String firstBoot = "first_boot";
    
    public static final String firstBootFlag = "first_boot";
    
    /**
     * Values are stored under nbgm_resource_need_update, so keep that literal if the field is
     * renamed.
     */
    public static final String resourceNeedUpdate = "nbgm_resource_need_update";

    public static final String startupStatus = "startup_status";
    
    // Mock location wizard.
    
    public static final String locWizardPrefsName = "com.alvedor.SCHI535.LOC_WIZARD_PREFS";
    
    // App version.
    // Enable/Disable wifi collect.
    // Is fresh install.
    // Exist original 3d data.
    // ECM storage path.
    // ECM pause status.
    // ECM changed selection by user.
    // ECM gps log.
    // "Use QA Log" checkbox.
    // "Verbose QA Log" checkbox.
    // Traffic QA Log
    // GPS checkbox.
    // Cell ID checkbox.
    // Billing checkbox.
    // 'Copy QA log' button.
    // 'Upload QA log' button.
    // 'EULA' button.
    // 'Check for update' button.
    // 'Dump Java heap' button.
    // 'Dump data files' button.
    // 'Dump DB data' button.
    // roaming mock
    // Enable auto-dim.
    // Night mode switch.
    // Night brightness value.

    

    public static final String appVersionNum = "app_version_num";
    /**
     * These keys follow the order of the comment list above. Checkbox and button keys put the
     * widget kind first, as in checkbox_gps.
     */
    public static final String enableWifiCollect = "enable_wifi_collect";
    public static final String isFreshInstall = "is_fresh_install";
    public static final String existOriginal3dData = "exist_original_3ddata";
    public static final String ecm = "ecm";
    public static final String storagePath = "storage_path";
    public static final String ecmPaused = "ecm_paused";
    public static final String ecmChangedSelectionByUser = "ecm_changed_selection_by_user";
    public static final String ecmGpsLog = "ecm_gps_log";
    public static final String usingQaLogCheckbox = "checkbox_usingqalog";
    public static final String verboseQaLog = "verbose_qalog";
    public static final String trafficQaLog = "traffic_qalog";
    public static final String gpsCheckbox = "checkbox_gps";
    public static final String cellIdCheckbox = "checkbox_cellid";
    public static final String billingCheckbox = "checkbox_billing";
    public static final String copyQaLogButton = "button_copyqalog";
    public static final String uploadQaLogButton = "button_uploadqalog";
    public static final String eulaButton = "button_eula";
    public static final String checkUpdate = "check_update";
    public static final String dumpHeapButton = "button_dumpheap";
    public static final String dumpFilesButton = "button_dumpfiles";
    public static final String dumpDbButton = "button_dumpdb";
    public static final String roamingMock = "roaming_mock";
    public static final String autodimCheckbox = "checkbox_autodim";
    public static final String nightModeSwitchValue = "night_mode_switch_value";
    public static final String nightBrightnessValue = "night_brightness_value";
    
    
    /**
     * This name has the form Android uses for a package's default preference file: the package
     * name followed by _preferences. The persist name below differs only in its suffix.
     */
    public static final String preferencesName = "com.alvedor.SCHI535_preferences";

    public static final String persistName = "com.alvedor.SCHI535_persist";
    
    public static final String mapCategory = "map_category";
    
    public static final String navPreferName = "com.alvedor.SCHI535.NAV_PREFER";

    public static final String navType = "nav_type";
    
    public static final String navTypeImg = "nav_type_img";

    public static final String navRoute = "nav_route";

    public static final String navTraffic = "nav_traffic";
    
    public static final String navCameras = "nav_cameras";

    public static final String navPlaces = "nav_places";

    public static final String navPlacesClientTs = "nav_places_client_ts";

    public static final String navShow = "nav_show";

    public static final String navAvoid = "nav_avoid";

    public static final String navShow3dLandmarks = "nav_show_3dlandmarks";

    /**
     * ssl, dnszone and port are short generic keys; any other code that stores under the same
     * literal in the same store shares their values.
     */
    public static final String ssl = "ssl";

    public static final String dnsZone = "dnszone";

    public static final String port = "port";
    
    /**
     * These four keys use capitalised literals such as Language, unlike the lower-case keys
     * elsewhere.
     */
    public static final String preferencesKey = "PREFERENCES";

    public static final String languageKey = "Language";

    public static final String countryKey = "Country";
    
    public static final String startupControllerKey = "StartupController";

    /**
     * This is an alias of lastGen, so both names address the stored lastGen entry.
     */
    public static final String lastGenAlias = lastGen;

    public static final String mdnLastUsed = "mdn_lastused";
    
    public static final String clearOriginalEcmData = "clear_original_ecmdata";         

    public static final String clearEcmManifest = "clear_ecm_manifest";        

    public static final String dayBrightnessValue = "day_brightness_value";

    public static final String nightBrightnessThreshold = "night_brightness_thresh_hold";
    
    public static final String autodimSettings = "autodim_settings";
    
    public static final String brightnessSettings = "brightness_settings";
    
    public static final String sensorCheckbox = "checkbox_sensor";

    public static final String enhancedCitiesCheckbox = "checkbox_enhancedcities";

    public static final String serverMessagePeriod = "servermessage_period";
    
    public static final String inCallPrompt = "audo_in_call_prompt";  

    public static final String audioUsePhoneSpeaker = "audio_use_phone_speaker";   

    public static final String routeTypeCheckbox = "checkbox_routetype";

    public static final String uncertainGpsMock = "uncertaingps_mock";

    public static final String uncertainGpsAccuracy = "uncertaingps_accuracy";

    public static final String carouselPreference = "preferences.carousel";
    
    public static final String privacyPreference = "preferences.privacy";

    /**
     * These are plain-text labels rather than snake-case keys. Equality checks against them match
     * only this exact text, including the space in All Events.
     */
    public static final String allEventsLabel = "All Events";

    public static final String allLabel = "All";

    /**
     * The JCCLog part keeps its mixed case in all three literals.
     */
    public static final String verboseJccLog = "verbose_JCCLog";

    public static final String switchJccLogLevel = "switch_JCCLog_level";

    public static final String switchJccLogSource = "switch_JCCLog_Source";

    public static final String disableLaneDisplaySetting = "disable_lane_display_setting";

    public static final String speedLimitOffset = "speed_limit_offset";


    public static final String serverMsgIds = "serverMsgIds";
    
    public static final String unreadSmsCount = "unread_sms_count";

    public static final String unreadSmsContent = "unread_sms_content";

    /**
     * Generic keys such as address, latitude and time have no feature prefix, so every writer that
     * uses them in the same store overwrites the same entries.
     */
    public static final String address = "address";

    public static final String longitude = "longitude";

    public static final String latitude = "latitude";

    public static final String time = "time";
    

    public static final String accuracy = "accuracy";

    public static final String countryCode = "country_code";

    public static final String placeMsgDelete = "placemsg_delete";

    public static final String app2appDefaultCountry = "app2app_default_country";

    public static final String deletedRecent = "deleted_recent";

    public static final String deletedFavorite = "deleted_favorite";

    /**
     * This is an alias of deletedFavorite and shares its stored literal.
     */
    public static final String deletedFavoriteAlias = deletedFavorite;


    public static final String favoritesSortType = "preference_favorites_sort_type";
    
    /**
     * zeroString and oneString are the text values 0 and 1, separate from the int enabledFlag and
     * disabledFlag further down. A stored "1" read as a String does not equal the int 1.
     */
    public static final String zeroString = "0";

    public static final String oneString = "1";
    
    public static final String hideEula = "hide_eula";
    
    public static final String servletsMapping = "servlets_mapping";
    
    public static final String bluetoothSetting = "bluetooth_setting";
    
    public static final String syncState = "sync_state";
    
    public static final String dpi = "dpi";
    
    /**
     * These aliases share the literals of zeroString and oneString.
     */
    public static final String zeroStringAlias = zeroString;

    public static final String oneStringAlias = oneString;

    public static final String shareTrafficAccepted = "share_traffic_has_accepted";
    
    public static final String home = "home";

    public static final String supportCarousel = "preference_support_carousel";

    public static final String usePdeConfig = "use_pde_config";

    public static final String pdeUrl = "pde_url";

    public static final String pdePort = "pde_port";

    public static final String pdeAppId = "pde_appid";

    public static final String pdePassword = "pde_pass";
    
    public static final String needResetTileUrl = "need_reset_tileurl";
    
    public static final String navigationView = "navigation_view";

    public static final String mapTileType = "maptile_type";
    
    public static final String trafficTile = "traffic_tile";
    
    public static final String mapFavorites = "mapfavorites";
    
    public static final String routeOptionsShow = "route_options_show";

    /**
     * The three navigation_option keys differ only in their last words, so a misspelled suffix
     * reads a missing entry instead.
     */
    public static final String showOverheadSigns = "navigation_option_show_overhead_signs";
    
    public static final String show3dFreeways = "navigation_option_show_3d_freeways";

    public static final String show3dCities = "navigation_option_show_3d_cities";

    /**
     * defaultMode is the int 4 and its alias holds the same value; neither is a key.
     */
    public static final int defaultMode = 4;
    
    public static final int defaultModeAlias = defaultMode;

    public static final String ecmIsInitial = "ecm_is_intial";
    
    public static final String selectedCities = "selected_cities";
    
    public static final String ecmAllCities = "ecm_all_cities";
    
    public static final String ecmConnectionType = "ecm_connection_type";
    
    public static final String ecmLackOfSpace = "ecm_lack_of_space";
    
    public static final String ecmDontShowDesc = "ecm_dont_show_desc";
    
    public static final String ecmAllCitiesSelected = "ecm_all_cities_selected";
    
    /**
     * These are int counterparts of oneString and zeroString: enabled is 1 and disabled is 0.
     */
    public static final int enabledFlag = 1;
    
    public static final int disabledFlag = 0;
    
    public static final String isFtt = "is_ftt";

    public static final String noBackgroundDownloading = "preference_no_background_downloading";

    public static final String nightModeBrightness = "preference_night_mode_brightness";

    public static final String gpsFileName = "gps_file_name";

    /**
     * The preference_ prefix is part of these stored literals, as in
     * preference_filesetdownload_needdownload, so keep it when reading them.
     */
    public static final String fileSetNeedDownload = "preference_filesetdownload_needdownload"; 

    public static final String fileSetDownloadFinished = "preference_filesetdownload_finished"; 

    public static final String serverMessageNeedCheck = "preference_servermessage_needcheck"; 

    /**
     * The GBB and GPS parts of these literals are upper case, and matching is case-sensitive.
     */
    public static final String gbbFeatureList = "preference_GBB_featurelist"; 

    public static final String gpsProviders = "preference_GPS_providers"; 

    public static final String fromMapList = "from_map_list";

    public static final String hasSccpFeature = "preference_has_sccp_feature";

    /**
     * Map centre, map zoom and search zoom are stored under separate keys, so saving the map zoom
     * does not change the search zoom.
     */
    public static final String mapCenter = "preference_map_center";

    public static final String mapZoom = "preference_map_zoom";

    public static final String mapSearchZoom = "preference_map_search_zoom";

    public static final String eulaVersion = "preference_eula_version";

    public static final String launchCreateOtn = "preference_launch_create_otn";
    
    
    

    public static final String speedLimits = "speed_limits";

    public static final String displaySpeedLimits = "display_speed_limits";

    public static final String audibleSpeedAlert = "audible_speed_alert";

    public static final String audibleSchoolZoneAlert = "audible_school_zone_alert";

    public static final String speedAlert = "speed_alert";

    /**
     * Warning levels are kept under separate kph and mph keys, so a value written in one unit is
     * not read back under the other.
     */
    public static final String warningLevelKph = "warning_level_kph";

    public static final String warningLevelMph = "warning_level_mph";

    public static final String schoolZoneAlert = "school_zone_alert";

    public static final String audio = "audio";

    /**
     * NMAP, SCCP and SPDL are code values rather than storage keys, kept in upper case as written.
     */
    public static final String nmapCode = "NMAP";

    public static final String sccpCode = "SCCP";

    public static final String spdlCode = "SPDL";
    
    public static final String navigationPreference = "preference_navigation";
    
    public static final String privacyPolicyUrl = "preference_privacy_policy_url";
    
    public static final String usePhoneSpeaker = "preference_use_phone_speaker";
    
    public static final String showUsePhoneSpeakerDialog = "preference_show_use_phone_speaker_dialog";
    
    /**
     * The upgrade file path, size, URL and JSON message are four separate entries; updating one
     * leaves the others as they were.
     */
    public static final String upgradeFilePath = "preference_upgrade_file_path";
    
    public static final String upgradeFileSize = "preference_upgrade_file_size";
    
    public static final String upgradeUrl = "preference_upgrade_url";
    
    public static final String autoUpgradeJsonMsg = "preference_autoupgrade_jsonmsg";
}
