/*
 * Collects string keys for extra data, plus a few int flag and sort values sent with them. An
 * entry stored under one of these keys is found only by an exact, case-sensitive match of the
 * literal, so the literal, not the field name, is what both sides must share. The keys are
 * compile-time constants, which Java copies into each class that uses them, so every user must be
 * rebuilt after a literal changes. The literals vary in style, from upper case with underscores to
 * lower case with hyphens.
 */
package com.jalnetec.app.atlasbook;

public final class IntentExtraKeys2 {

	public static final String searchConditionLatitude = "SEARCH_CONDITION_LATITUDE";

	public static final String searchConditionLongitude = "SEARCH_CONDITION_LONGITUDE";

	public static final String searchWeatherLocText = "SEARCH_WEATHER_LOCTEXT";

	public static final String enableByBing = "ENABLE_BY_BING";

	public static final String sortedByDistance = "SORTED_BY_DISTANCE";

	public static final String searchAddressPlaceMode = "SEARCH_ADDRESS_PLACE_MODE";

	public static final String searchAddressCountrySelection = "SEARCH_ADDRESS_COUNTRY_SELECTION";

	public static final String spellingSuggestion = "SPELLING_SUGGESTION";

	/**
	 * Match these three literals character for character when reading the fuel extras; the
	 * receiver sees only the string, never the field name.
	 */
	public static final String fuelSearchLow = "FULE_SEARCH_LOW";

	public static final String fuelSearchAvg = "FULE_SEARCH_AVG";

	public static final String fuelSearchCurrency = "FULE_SEARCH_CURRENCY";

	public static final String localSearch = "LOCAL_SEARCH";

	public static final String moviePlayTime = "MOVIE_PLAY_TIME";

	public static final String eventSearchDay = "EVENT_SEARCH_DAY";

	public static final String eventSearchTime = "EVENT_SEARCH_TIME";

	public static final String movieName = "MOVIE_NAME";

	public static final String movieRatingStar = "MOVIE_RATING_STAR";

	public static final String movieLevel = "MOVIE_LEVEL";

	public static final String suggestionSearchKeyword = "SUGGESTION_SEARCG_KEYWORD";

	public static final String suggestionSearchResultType = "SUGGESTION_SEARCH_RESULT_TYPE";
	
	/**
	 * Unlike its neighbours, this literal is lower case with hyphens; a reader spelling it in
	 * upper case would not find the entry.
	 */
	public static final String tcsSingleSearch = "tcs-single-search";

    // ///////////
    // Location Wizard
    // ///////////
    public static final String gpsDebugMode = "GPS_DEBUG_MODE";

    public static final String locWizardSelectedPosition = "LOC_WIZARD_SELECTED_POSITION";
    
    public static final String locWizardSpecialLocation = "LOC_WIZARD_SPECIAL_LOCATION";
    
    public static final String locWizardSpecialLocationLat = "LOC_WIZARD_SPECIAL_LOCATION_LAT";
    
    public static final String locWizardSpecialLocationLon = "LOC_WIZARD_SPECIAL_LOCATION_LON";

    // ///////////
    // NEARBY
    // ///////////
    public static final String fromNearby = "FROM_NEARBY";

    /**
     * This literal mixes lower and upper case, so reading it as all lower case would miss the
     * entry.
     */
    public static final String ssbDropDownAnchor = "ssb_dropDown_anchor";

    // ////////////
    // ASR
    // ////////////
    public static final String asr = "ASR";
    
    public static final String locWizardSpecialLocationCountry = "LOC_WIZARD_SPECIAL_LOCATION_COUNTRY";
    
    public static final String isAddNewFavorite = "IS_ADD_NEW_FAVORITE";
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    

    /**
     * Result flags are single bits, so they combine with | and are tested with &: resultFlagAll is
     * 0x1 | 0x2 = 0x3, and (flags & resultFlagRoute) != 0 holds for both 0x2 and 0x3.
     */
    public static final int resultFlagNone = 0x0;

    public static final int resultFlagNearby = 0x1;

    public static final int resultFlagRoute = 0x2;

    public static final int resultFlagAll = resultFlagNearby | resultFlagRoute;

    /**
     * Sort modes are separate values rather than bits: 0x1 | 0x2 gives 3, which matches no mode,
     * so only one mode is held at a time.
     */
    public static final int sortModeNone = 0x0;

    public static final int sortModeDistance = 0x1;

    public static final int sortModeName = 0x2;

    public static final String resultListOutstateFirst = "RESULT_LIST_OUTSTATE_FIRST";

    public static final String resultListOutstateLast = "RESULT_LIST_OUTSTATE_LAST";

    public static final String hasMore = "HAS_MORE";
    
    
    

    public static final String contactAddress = "CONTACT_ADDRESS";

    /**
     * Used as a key for cross activity communication.
     */
    public static final String shutdownApp = "SHUTDOWN_APP";

    /**
     * Used as a key for triggering app restart.
     */
    public static final String restartApp = "RESTART_APP";

    /**
     * This key is separate from shutdownApp, so the two can be put on an Intent and checked
     * independently.
     */
    public static final String shutdownAppFromMasterClear = "SHUTDOWN_APP_FROM_MASTERCLEAR";

    /**
     * This is the same literal as PreferenceKeys.countryCode. Here it names extra data, not a
     * stored preference, so the two do not share values.
     */
    public static final String countryCode = "country_code";

    public static final String weatherInformation = "WEATHER_INFORMATION";

    public static final String locationFromTheatre = "location_from_theatre";
    
    
    
    
    

    // ///////////
    // SSB Category
    // ///////////
    public static final String categoryName = "category_name";

    public static final String categoryCode = "category_code";
    
    /**
     * Favorite type key
     */
    public final static String favoriteType = "FAVORATE_TYPE";
    
    
    
    

    // ///////////
    // Map and Local Search
    // ///////////

    public static final String eventTimeLabel = "event_time_label";

    public static final String fromMap = "from_map";

    public static final String switchToMap = "switch_to_map";

    public static final String ssbSourceType = "ssb_source_type";
    
    
    
    

    public static final String fromNav = "FROM_NAV";

    public static final String cacheKey = "KEY_OF_CACHE";

    public static final String eventSum = "event_sum";
    
    public static final String activityTitle = "ACTIVITY_TITLE";

    public static final String activityText = "ACTIVITY_TEXT";

    public static final String activityStyle = "ACTIVITY_STYLE";
    
    
    
    
    

    /**
     * Generic upper-case literals such as NAME and ADDRESS must stay unique among the extras on
     * one Intent, because putting a second value under the same key in an Intent or Bundle
     * replaces the first.
     */
    public static final String address = "ADDRESS";

    public static final String category = "CATEGORY";

    public static final String name = "NAME";

    public static final String tel = "TEL";

    public static final String geocode = "GEOCODE";

    public static final String distance = "DISTANCE";

    public static final String icon = "ICON";

    public static final String progressBarMessage = "PROGRESSBAR_MESSAGE";
    
    
    

    public static final String mapActivityType = "MAPACTIVITY_TYPE";

    public static final String searchDetailType = "SEARCH_DETAIL_TYPE";

    public static final String searchDetailPosition = "SEARCH_DETAIL_POSITION";

    public static final String searchDetailFirst = "SEARCH_DETAIL_FIRST";

    /**
     * searchCondition and the SEARCH_CONDITION keys that follow are distinct literals; putting one
     * sets no other, so each part of a condition is read under its own key.
     */
    public static final String searchCondition = "SEARCH_CONDITION";

    public static final String searchConditionWhere = "SEARCH_CONDITION_WHERE";

    public static final String searchConditionWhen = "SEARCH_CONDITION_WHEN";

    public static final String searchConditionText = "SEARCH_CONDITION_SEARCHTEXT";

    public static final String searchConditionCateCode = "SEARCH_CODITION_CATECODE";

    public static final String searchConditionVenueId = "SEARCH_CONDITION_VENUEID";

    public static final String searchConditionFilter = "SEACH_CONDITION_SEARCHFILTER";
}
