/*
 * Holds the build's configuration as static fields: server hosts and ports, app and carrier
 * identifiers, fileset names, category lists, timeouts and many on/off switches. It also has two
 * methods that test fixed "true"/"false" text. Most fields are static final with literal values,
 * which Java inlines into every class that reads them, so changing one means recompiling those
 * classes. A few static fields are not final and can be reassigned while the app runs.
 */
package com.jalnetec.app.atlasbook;

/**
 * Build-time configuration: server endpoints, product identifiers and feature flags.
 */
public class DebugFlags {

    // Server configuration
    public static final String serverHost = "mobile.mapservice.example";
    /**
     * A short holds at most 32767, so 8129 and the 9999 below fit, but a larger literal port would
     * not compile here without a cast.
     */
    public static final short serverPort = 8129;
    public static final short fallbackPort = 9999;

    // Build flags
    public static final boolean loggingEnabled = true;
    /**
     * These final boolean literals are compile-time constants: an if on one of them can be dropped
     * by the compiler, and flipping one takes a rebuild of every reader.
     */
    public static final boolean debugOverlayEnabled = false;
    public static final boolean forceUpdateEnabled = false;

    // Runtime toggles
    public static boolean autoLoginFlag = true;
    /**
     * Not final and not volatile, so any code can reassign these at runtime, and a write on one
     * thread is not guaranteed to be seen on another without synchronization.
     */
    public static boolean mapReadyFlag = true;

    // Carrier/app identification
    public static final String carrierName = "Northwind";
    public static final String supportPhoneNumber = "9999991234";
    public static final String countryCode = "USA";

    // Empty defaults
    public static final String defaultUserId = "";
    public static final String defaultToken = "";
    public static final String defaultRegion = "";

    // UI theme
    public static final ThemeType activeTheme = ThemeType.rtaTheme;

    // Supported device models
    public static final String supportedDeviceList =
        "ADR6400L, ADR6410LVW, ADR6425LVW, ADR8995, ADR910L, ADR930L, " +
        "C8114G, DROID4, DROIDBIONIC, DROIDRAZR, DROIDRAZRHD, HTC6435LVW, " +
        "SCHI200, SCHI405, SCHI415, SCHI510, SCHI535, SCHI545, SCHI605, " +
        "VS8404G, VS8704G, VS9104G, VS9204G, VS9304G, VS9504G, XT907, " +
        "V66, V68, SCHI815, SCHI705, SCHI915, SCHI925, ADR6330VW, " +
        "SCHI500, ADR6300, ADR6325, ADR6350, C771";

    /**
     * Both device lists separate entries with a comma and a space, so a reader that splits on the
     * comma alone must trim each piece. Six entries here, ADR6330VW through C771, also appear in
     * supportedDeviceList; only VS410PP and VS840PP are unique to this list.
     */
    public static final String secondarySupportedDeviceList =
        "VS410PP, VS840PP, ADR6330VW, SCHI500, ADR6300, ADR6325, ADR6350, C771";

    /**
     * Both model fields hold "SCHI535", the model that devicePackageName ends with and one that
     * supportedDeviceList lists; change them together.
     */
    public static final String deviceModel = "SCHI535";
    public static final String hardwareModel = "SCHI535";

    public static final String appId = "vnav_android";
    public static final String appDisplayName = "Northwind Maps";
    public static final String appPackageName = "com.alvedor";
    /**
     * Written out by hand as appPackageName + "." + deviceModel, i.e. "com.alvedor" + "." +
     * "SCHI535". Update it whenever either part changes.
     */
    public static final String devicePackageName = "com.alvedor.SCHI535";
    public static final String app2AppAction = "com.nim.AlveDor.app2app";

    public static final String carrierKeyword = "northwind";
    public static final String clientKeyPrefix = "VZ:CLTKEY:";
    public static final String productCode = "VZN5";
    public static final String carrierReleaseCode = "11";
    public static final String wirelessCarrierName = "NorthwindMobile";
    public static final String standardEditionName = "atlasbook-standard-2";

    // Build info
    public static final String versionName = "9.0.7";
    public static final String buildVersionCode = "48";
    /**
     * Written out by hand as versionName + "." + buildVersionCode, i.e. "9.0.7" + "." + "48"; it
     * does not follow either field if they change.
     */
    public static final String fullVersionString = "9.0.7.48";
    public static final String environmentName = "prod";
    /**
     * Comma-separated with no spaces, unlike the device lists; it contains "prod", the value of
     * environmentName above.
     */
    public static final String environmentList =
        "Phoenix,feature1,qa8,cs8,dev8,qa1,cs1,dev1,dev3,qa3,cs3,prod,MAPDATA,FIELDTEST,COMPTEST";
    /**
     * isDebugMode and isTestMode do not read these two fields. They test their own "false"
     * literals, so changing these strings leaves both methods returning false.
     */
    public static final String debugModeSetting = "false";
    public static final String testModeSetting = "false";

    // SDK version
    public static String sdkVersion = "1.0";
    /**
     * Not final, so these version strings, like brandPrefix and iconSize below, can be reassigned
     * at runtime and are read from the field rather than inlined.
     */
    public static String configVersion = "1.0";

    // Fileset names
    public static final String adminFilesetPrefix = "admin-";
    /**
     * Names ending in "-" are prefixes that take a suffix, e.g. weatherFilesetPrefix + "x" gives
     * "weather-x". The others are whole names, and the two guidance entries are slash-separated
     * paths.
     */
    public static final String directionsFilesetPrefix = "directions-";
    public static final String largeImagesFileset = "images-large";
    public static final String navParamsFileset = "nav-params";
    public static final String poiCategoriesFilesetPrefix = "poi-categories-";
    public static final String routingImagesFileset = "routing-images";
    public static final String turnImagesFileset = "turn-images";
    public static final String airportsFileset = "airports";
    public static final String weatherFilesetPrefix = "weather-";
    public static final String countriesFileset = "countries";
    public static final String guidanceConfigPath = "filesets/navigation/guidanceconfig";
    public static final String guidanceFontPath = "filesets/navigation/guidancefont";

    // Address parameter keys
    public static final String addressParamKey = "addr";
    public static final String cityParamKey = "city";
    public static final String stateParamKey = "state";
    public static final String postalParamKey = "postal";

    public static final String startupMapName = "startup-map";
    public static final String defaultKey = "default";
    public static final int defaultZoomLevel = 14;

    // QA/debug flags
    public static final boolean ENABLE_MESSAGE = false;
    public static final boolean ENABLE_DEBUG_ON_AND_OFF = false;
    public static final boolean ENABLE_DIRECT_LOGON = false;
    public static final boolean ENABLE_ERROR_CATCHING = true;
    public static final int ROUTE_WAYPOINT_NUM = 6;
    public static final int maxAlternateRoutes = 2;

    // POI/Map configuration
    public static final int defaultMaxResults = 50;
    public static final int defaultPageSize = 22;
    public static final int maxCacheEntries = 100;
    public static final int minSearchLength = 25;
    public static final int defaultListLimit = 50;
    public static final boolean autoRerouteEnabled = true;
    public static final boolean offlineMapsEnabled = true;
    public static final boolean voiceGuidanceEnabled = true;
    public static final boolean tollRoutingEnabled = false;
    public static final boolean trafficEnabled = true;
    public static final boolean cameraAlertsEnabled = false;
    public static final boolean speedLimitAlertsEnabled = false;
    public static final boolean compassEnabled = true;
    public static final boolean satelliteEnabled = true;

    // Units
    public static final boolean metricUnitsEnabled = false;
    public static final boolean imperialUnitsEnabled = true;

    // Feature switches
    public static final boolean shareLocationEnabled = false;
    public static final boolean recentsSyncEnabled = true;
    public static final boolean facebookEnabled = false;
    public static final boolean weatherEnabled = true;
    public static final boolean movieEnabled = true;
    public static final boolean fuelEnabled = true;
    public static final boolean tipsEnabled = true;
    public static final boolean roadsideAssistanceEnabled = true;
    public static final boolean app2AppEnabled = true;
    public static final boolean trafficIncidentsEnabled = true;
    public static final boolean speechRecognitionEnabled = true;
    public static final boolean contactsEnabled = true;
    public static final boolean sslEnabled = true;
    public static final boolean pushLoggingEnabled = false;
    public static final boolean oldStorageMigrationEnabled = false;
    public static final boolean ecmDebugEnabled = false;
    public static final boolean locationCacheEnabled = true;
    public static final boolean networkLocationEnabled = true;
    public static final boolean gpsLocationEnabled = true;
    public static final boolean mockLocationEnabled = false;
    public static final boolean demoModeEnabled = false;
    public static final boolean hardwareAccelerationEnabled = true;

    // URI prefixes
    public static final String routeUriPrefix = "//VZWVNAV:";
    public static final String routeUriPrefixAlt = "//VNAV_AND";

    // Carousel category filters
    public static final String defaultCategoryFilter = "AE;ACC;AA;";
    /**
     * Each code ends with ";", the last one included, so the default filter holds three codes and
     * the extended one eight; both share AE and ACC.
     */
    public static final String extendedCategoryFilter = "AE;ACC;AAMC;ABE;AHC;ABMD;AID;vzw-store;";
    /**
     * defaultCategoryCode and storeCategoryCode repeat codes that appear in the filters and code
     * arrays; they are separate literals, not references to those entries.
     */
    public static final String defaultCategoryCode = "ACC";
    public static final String storeCategoryCode = "vzw-store";
    public static final String otherTypeName = "other";
    /**
     * final fixes only the array reference, so any code can still replace an element and every
     * reader sees the change. This array holds eight codes and the next holds seven; both start
     * with AE and end with vzw-store.
     */
    public static final String[] primaryCategoryCodes = {
        "AE", "ACC", "AAB", "AAA", "AIE", "AKE", "AFC", "vzw-store"
    };
    public static final String[] secondaryCategoryCodes = {
        "AE", "AAB", "AAA", "ALG", "ALB", "ALH", "vzw-store"
    };
    // Category code to category name pairs
    public static final Object[][] categoryDisplayNames = {
        {"AA", "banks-atms"}, {"AID", "emergency"}, {"ACC", "gas-stations"},
        {"AH", "lodging"}, {"AE", "restaurant"}, {"AL", "tourist-information"}, {"vzw-store", "restaurant"}
    };
    public static final boolean backgroundSyncEnabled = false;

    public static final String abnavProductPrefix = "ABNV5-";

    public static final int searchRadiusKm = 10;

    // Timeouts in ms
    public static final int readTimeoutMs = 2000;
    /**
     * Milliseconds: 4000 ms is 4 s, twice the 2000 ms read timeout above.
     */
    public static final int connectTimeoutMs = 4000;
    public static final int retryDelaySeconds = 3;
    public static final int retryLimit = 3;

    public static final String sourceTag = "1";
    public static final String secureServerHost = "secure.mapservice.example";
    public static final String gcmSenderId = "YOUR_GCM_SENDER_ID";
    public static final String oldStoragePath = "${ecm.old.storage.path}";
    public static final String dataSchemaVersion = "1";
    public static String brandPrefix = "vz";
    public static String iconSize = "48x48";
    /**
     * The branded icon sets: category code to the icon folder, the same pairs as
     * categoryDisplayNames.
     */
    public static final Object[][] brandedIcons = categoryDisplayNames;
    /** The POI extension fileset's version, the last part of its name. */
    public static String uiVersion = "1";
    /**
     * Switches on the POI extension: its fileset is downloaded at start, and "AIRPORTS" is searched
     * as a keyword instead of through the location chooser. Off in this build.
     */
    public static final boolean poiExtensionEnabled = false;
    public static final int defaultTabIndex = 0;

    // Evaluates a build-time "true"/"false" switch
    public static boolean isDebugMode() {
        // Trims the literal "false" and compares it with "true" using case-sensitive equals, so as
        // written this returns false; only text equal to "true" after trimming would turn it on.
        return "false".trim().equals("true");
    }

    /** Whether the test settings and test tools are on; the same switch as isTestMode. */
    public static boolean isTestModeEnabled() {
        return isTestMode();
    }

    // Evaluates a build-time "true"/"false" switch
    public static boolean isTestMode() {
        // Runs the same test as isDebugMode on its own literal, so it also returns false as
        // written, and isTestModeEnabled returns false with it.
        return "false".trim().equals("true");
    }

}
