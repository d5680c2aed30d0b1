/*
 * Keeps one process-wide instance that builds each controller, store and setting holder when its
 * getter is first called, under the instance lock, and holds it until reset sets the field back to
 * null. Dozens of alias getters call those getters, so every name for a part returns the same
 * object and takes the same lock. The command methods hand each call unchanged to one
 * CommandRouter, which is made in the constructor and never replaced. getInstance(Context) must
 * run before any no-argument accessor, since those return the static field as it stands. startup
 * registers the device receivers and builds the SDK context, start begins the server-message
 * timer, and reset (also reached through destroy and destroyControllers) stops the running parts
 * and drops them all.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvedor.SCHI535.R;

import com.jalnetec.app.atlasbook.core.messages.TertiaryStore;
import com.jalnetec.app.atlasbook.mainmenu.TaskManager;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.bluetooth.BluetoothManager;
import com.jalnetec.bluetooth.HeadsetStateListener;
import com.jalnetec.nb.NBContext;
import com.jalnetec.pal.android.impl.PALImpl;

/**
 * The process-wide hub. Every screen asks it for the controllers, stores and settings it needs,
 * and every request or command goes through it to the {@link CommandRouter}. There is one
 * instance per process; the many static accessors all return it. The parts are created on first
 * use and kept until {@link #reset()}.
 */
public class AppContext {

    /**
     * Assigned only in getInstance(Context) and never cleared, not even by reset, so once made the
     * hub lasts as long as the process.
     */
    private static AppContext instance;

    /**
     * Every part built with a Context below gets this kept context, never the screen registered
     * through setContext.
     */
    private Context context;

    /** The activity that registered itself last through setContext; null while none did. */
    private Context mainContext;

    /**
     * Made once in the constructor and left alone by reset, so the command methods reach the same
     * router before and after a reset.
     */
    private final CommandRouter router;

    /**
     * getNbContext needs both the platform layer and the configuration, so the first call to it
     * may build all three.
     */
    private NBContext nbContext;
    private PALImpl pal;

    /**
     * Each field from here down to navigationFlags starts null, is filled by its synchronized
     * getter on first use, and is set back to null by reset, so the next call to the getter builds
     * a new object.
     */
    private AtlasBookConfig config;
    private AtlasConfigStore configStore;
    private FeatureManager featureManager;
    private SearchCacheManager searchCache;
    private GpsLocationManager locationManager;
    private NotificationController notificationController;
    private DeviceMonitorEngine deviceMonitor;
    private EnhancedDataController enhancedDataController;
    private StartupController startupController;
    private NavigationCoordinator navigationCoordinator;
    private AnalyticsLogger analyticsLogger;
    private TileMapLoader tileMapLoader;
    private AuthLicenseManager authLicenseManager;
    private AuthController authController;
    private LocalSearchController localSearchController;
    private BusinessSearchController businessSearchController;
    private FuelSearchController fuelSearchController;
    private MovieSearchController movieSearchController;
    private EventSearchController eventSearchController;
    private TheaterSearchController theaterSearchController;
    private TrafficSearchController trafficSearchController;
    private SingleSearchController singleSearchController;
    private SuggestionSearchController suggestionSearchController;
    private PoiSearchEngine poiSearchEngine;
    private RoadsideController roadsideController;
    private ReverseGeocodeManager reverseGeocodeManager;
    private DetailViewLauncher detailViewLauncher;
    private AirportLauncher airportLauncher;
    private DataStoreRequester dataStoreRequester;
    private FacebookManager facebookManager;
    private MessageShareController messageShareController;
    private PlaceMessageListener placeMessageListener;
    private PlaceInboxSync placeInboxSync;
    private PrivacyController privacyController;
    private PrivacySettingsSender privacySettingsSender;
    private ServerMessageController serverMessageController;
    private AsrController asrController;
    private PoiImageController poiImageController;
    private NbgmManager nbgmManager;
    private LocationStateController locationStateController;
    private CategoryProvider categoryProvider;
    private StoreProvider storeProvider;
    private RouteProfileStore routeProfileStore;
    private FilesetManager filesetManager;
    private App2AppRequestHandler app2AppHandler;
    private SyncListenerImpl syncController;
    private WeatherSearchController weatherSearchController;
    private PlaceTitle placeTitle;
    private NavDisplaySettings navDisplaySettings;
    private RequestQueue requestQueue;
    private TaskManager taskManager;
    private MapState mapState;
    private NavigationState navigationFlags;

    /**
     * Private, so getInstance(Context) is the only place the hub is built.
     */
    private AppContext(Context context) {
        // The application context is kept, so no activity is retained by the hub.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The router is made with this hub. reset never replaces it, so every dispatch alias
        // reaches the same router across resets.
        this.router = new CommandRouter(this);
    }

    /* ------------------------------------------------------------------
     * The singleton, under every name its callers use
     * ------------------------------------------------------------------ */

    /**
     * Returns the hub, creating it for this context on the first call.
     */
    public static synchronized AppContext getInstance(Context context) {
        // The method is synchronized on the class, so two threads making their first calls
        // together still get one hub. Once the hub exists, the context argument of a later call is
        // ignored.
        if (instance == null) {
            instance = new AppContext(context);
        }
        return instance;
    }

    /**
     * Returns the hub; null until a caller has passed a context once.
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Each accessor below that takes a Context passes it to getInstance(Context) and so may create
     * the hub. Each accessor without one returns the static field and gives null before that first
     * call.
     */
    public static AppContext from(Context context) {
        return getInstance(context);
    }

    public static AppContext get(Context context) {
        return getInstance(context);
    }

    public static AppContext get() {
        return instance;
    }

    public static AppContext getAppContext(Context context) {
        return getInstance(context);
    }

    public static AppContext instance() {
        return instance;
    }

    public static AppContext forContext(Context context) {
        return getInstance(context);
    }

    public static AppContext current() {
        return instance;
    }

    public static AppContext with(Context context) {
        return getInstance(context);
    }

    public static AppContext getCurrent() {
        return instance;
    }

    public static AppContext of(Context context) {
        return getInstance(context);
    }

    public static AppContext fromContext(Context context) {
        return getInstance(context);
    }

    public static AppContext getGlobal() {
        return instance;
    }

    public static AppContext getDefault() {
        return instance;
    }

    public static AppContext getShared() {
        return instance;
    }

    public static AppContext getGlobalInstance() {
        return instance;
    }

    public static AppContext obtain(Context context) {
        return getInstance(context);
    }

    public static AppContext getServices() {
        return instance;
    }

    public static AppContext getServices(Context context) {
        return getInstance(context);
    }

    public static AppContext forActivity(Context context) {
        return getInstance(context);
    }

    public static AppContext initContext(Context context) {
        return getInstance(context);
    }

    public static AppContext getManager(Context context) {
        return getInstance(context);
    }

    public static AppContext getMessageHandler(Context context) {
        return getInstance(context);
    }

    public static AppContext getAppState(Context context) {
        return getInstance(context);
    }

    public static AppContext getContainer() {
        return instance;
    }

    public static AppContext getSession() {
        return instance;
    }

    /* ------------------------------------------------------------------
     * Android context
     * ------------------------------------------------------------------ */

    /**
     * The context setContext registered (the main screen, which screens are started from), else
     * the application context.
     */
    public Context getContext() {
        return getMainContext();
    }

    /**
     * Unlike getContext, this never returns the registered screen, only the context kept at
     * construction. That is also the one the parts are built with.
     */
    public Context getAppContext() {
        return context;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * The main screen registers itself here, so that screens can be started on top of it.
     */
    public void setContext(Context context) {
        // Nothing is checked: a later call replaces the earlier screen, null unregisters it, and
        // reset clears it as well.
        this.mainContext = context;
    }

    /**
     * The main screen when one registered, else the application context.
     */
    public Context getMainContext() {
        return mainContext != null ? mainContext : context;
    }

    public Activity getActivity() {
        // Null when nothing is registered or when the registered context is not an Activity.
        // startActivity and startActivityForResult use that null to choose the fallback path.
        return mainContext instanceof Activity ? (Activity) mainContext : null;
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    /**
     * Starts the screen from the main screen, or as a new task when no screen is registered.
     */
    public void startActivity(Intent intent) {
        Activity activity = getActivity();
        // A registered activity that is already finishing is passed over as well, and the start
        // goes through the kept context instead.
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            // The flag is added to the caller's own intent object before starting from the kept
            // context, because Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a
            // non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            // Without a usable activity the intent is started through startActivity as a new task,
            // and requestCode is not passed on.
            startActivity(intent);
        }
    }

    /* ------------------------------------------------------------------
     * Requests and commands: every form goes to the router on the caller's thread
     * ------------------------------------------------------------------ */

    public void sendRequest(int commandId, Object[] params, ResultCallback2 callback) {
        // commandId, params and callback reach CommandRouter.dispatch unchanged, and every alias
        // down to postEvent does the same. To change how commands are handled, change the router,
        // not these methods.
        router.dispatch(commandId, params, callback);
    }

    public void request(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void dispatchCommand(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void dispatch(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void sendCommand(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void execute(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void sendMessage(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void sendEvent(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void sendAction(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void handleRequest(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void submitRequest(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void postRequest(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void startRequest(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void handleCommand(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void handleAction(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void handleEvent(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    public void postEvent(int commandId, Object[] params, ResultCallback2 callback) {
        router.dispatch(commandId, params, callback);
    }

    /* ------------------------------------------------------------------
     * The SDK context
     * ------------------------------------------------------------------ */

    /**
     * The SDK context, built on first use from the platform layer and the client configuration.
     */
    public synchronized NBContext getNbContext() {
        // Only one SDK context is built, even if several threads call at once. Building it calls
        // getPlatform and getConfig, which take the same instance lock, and Java's synchronized is
        // re-entrant, so this does not deadlock.
        if (nbContext == null) {
            // After reset a new config and platform are built first, and the SDK context is
            // rebuilt on top of them.
            nbContext = new NBContext(getPlatform(), getConfig().getClientConfig());
        }
        return nbContext;
    }

    public NBContext getNBContext() {
        return getNbContext();
    }

    public synchronized PALImpl getPlatform() {
        if (pal == null) {
            // The platform layer is given the kept application context, not the registered screen.
            pal = new PALImpl(context);
        }
        return pal;
    }

    /* ------------------------------------------------------------------
     * The parts, created on first use. Several names hand out the same part.
     * ------------------------------------------------------------------ */

    public synchronized AtlasBookConfig getConfig() {
        // The configuration is built from the kept context. Every alias below returns this same
        // object, so a change made through one name is seen through all of them.
        if (config == null) {
            config = new AtlasBookConfig(context);
        }
        return config;
    }

    /**
     * Each alias calls the getter rather than reading the field, so it also builds the part on
     * first use and takes the instance lock.
     */
    public AtlasBookConfig getConfiguration() {
        return getConfig();
    }

    public AtlasBookConfig getMapConfig() {
        return getConfig();
    }

    public AtlasBookConfig getMapSettings() {
        return getConfig();
    }

    public AtlasBookConfig getZoomConfig() {
        return getConfig();
    }

    public AtlasBookConfig getSettings() {
        return getConfig();
    }

    public AtlasBookConfig getEncodingSettings() {
        return getConfig();
    }

    public AtlasBookConfig getFilesetPaths() {
        return getConfig();
    }

    public AtlasBookConfig getAppConfig() {
        return getConfig();
    }

    public AtlasBookConfig getFileManager() {
        return getConfig();
    }

    public synchronized AtlasConfigStore getConfigStore() {
        // The config store is a separate object from the configuration above. The aliases from
        // getPoiImageSettings to getLocaleConfig all return it.
        if (configStore == null) {
            configStore = new AtlasConfigStore(context);
        }
        return configStore;
    }

    public AtlasConfigStore getPoiImageSettings() {
        return getConfigStore();
    }

    public AtlasConfigStore getDataProvider() {
        return getConfigStore();
    }

    public AtlasConfigStore getServerConfig() {
        return getConfigStore();
    }

    public AtlasConfigStore getPreferences() {
        return getConfigStore();
    }

    public AtlasConfigStore getNavigationSettings() {
        return getConfigStore();
    }

    public AtlasConfigStore getRegionManager() {
        return getConfigStore();
    }

    public AtlasConfigStore getRegionController() {
        return getConfigStore();
    }

    public AtlasConfigStore getCountryInfo() {
        return getConfigStore();
    }

    public AtlasConfigStore getCountryProvider() {
        return getConfigStore();
    }

    public AtlasConfigStore getLanguageManager() {
        return getConfigStore();
    }

    public AtlasConfigStore getVoice() {
        return getConfigStore();
    }

    public AtlasConfigStore getLocaleConfig() {
        return getConfigStore();
    }

    /**
     * Unlike the config parts, it is given the hub rather than a Context. Because it is built
     * inside the instance lock, its constructor may call other getters here, and the re-entrant
     * lock allows that.
     */
    public synchronized FeatureManager getFeatureManager() {
        if (featureManager == null) {
            featureManager = new FeatureManager(this);
        }
        return featureManager;
    }

    public FeatureManager getRefreshRegistry() {
        return getFeatureManager();
    }

    public FeatureManager getFeatureController() {
        return getFeatureManager();
    }

    public FeatureManager getFeatureConfig() {
        return getFeatureManager();
    }

    public FeatureManager getFeatureFlags() {
        return getFeatureManager();
    }

    public FeatureManager getFeatureKeys() {
        return getFeatureManager();
    }

    public FeatureManager getFeatures() {
        return getFeatureManager();
    }

    public FeatureManager getCapabilities() {
        return getFeatureManager();
    }

    public FeatureManager getEntitlements() {
        return getFeatureManager();
    }

    public FeatureManager getErrorHandler() {
        return getFeatureManager();
    }

    public FeatureManager getFeatureSource() {
        return getFeatureManager();
    }

    /**
     * Built with no arguments, so it depends on no other part.
     */
    public synchronized SearchCacheManager getSearchCacheManager() {
        if (searchCache == null) {
            searchCache = new SearchCacheManager();
        }
        return searchCache;
    }

    public SearchCacheManager getCache() {
        return getSearchCacheManager();
    }

    public SearchCacheManager getCacheManager() {
        return getSearchCacheManager();
    }

    public SearchCacheManager getSearchCache() {
        return getSearchCacheManager();
    }

    public SearchCacheManager getResultCache() {
        return getSearchCacheManager();
    }

    public SearchCacheManager searchCache() {
        return getSearchCacheManager();
    }

    public SearchCacheManager getRequestCache() {
        return getSearchCacheManager();
    }

    public SearchCacheManager getResultDispatcher() {
        return getSearchCacheManager();
    }

    public SearchCacheManager getResultHandler() {
        return getSearchCacheManager();
    }

    public SearchCacheManager getResultProcessor() {
        return getSearchCacheManager();
    }

    public SearchCacheManager getRouteSessionCache() {
        return getSearchCacheManager();
    }

    /**
     * Built from the kept context. reset calls stopAll on the existing manager before dropping the
     * reference.
     */
    public synchronized GpsLocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = new GpsLocationManager(context);
        }
        return locationManager;
    }

    public GpsLocationManager getLocationProvider() {
        return getLocationManager();
    }

    public GpsLocationManager getLocationRequester() {
        return getLocationManager();
    }

    public GpsLocationManager getLocationService() {
        return getLocationManager();
    }

    public GpsLocationManager getLocationController() {
        return getLocationManager();
    }

    public GpsLocationManager getLocationCache() {
        return getLocationManager();
    }

    public GpsLocationManager getLocationEngine() {
        return getLocationManager();
    }

    public GpsLocationManager location() {
        return getLocationManager();
    }

    public GpsLocationManager getGpsProvider() {
        return getLocationManager();
    }

    public GpsLocationManager getGpsManager() {
        return getLocationManager();
    }

    public GpsLocationManager getLocationStore() {
        return getLocationManager();
    }

    public GpsLocationManager getFixSettingsStore() {
        return getLocationManager();
    }

    public GpsLocationManager getReplayManager() {
        return getLocationManager();
    }

    /**
     * Built with the hub. initialize calls this getter only to have the controller built, and
     * isFollowMeMapActive asks it for a feature flag.
     */
    public synchronized NotificationController getNotificationController() {
        if (notificationController == null) {
            notificationController = new NotificationController(this);
        }
        return notificationController;
    }

    public NotificationController getNotificationHelper() {
        return getNotificationController();
    }

    public NotificationController getDownloadNotifier() {
        return getNotificationController();
    }

    public NotificationController getMessageNotifier() {
        return getNotificationController();
    }

    public NotificationController getNotifier() {
        return getNotificationController();
    }

    public NotificationController getStatusNotifier() {
        return getNotificationController();
    }

    public NotificationController getTracker() {
        return getNotificationController();
    }

    public NotificationController getServiceController() {
        return getNotificationController();
    }

    /**
     * startup registers the connectivity receiver and telephony on whatever instance exists at
     * that time. reset calls stopTracking on it before dropping it, and isRoaming reads its
     * roaming state.
     */
    public synchronized DeviceMonitorEngine getDeviceMonitor() {
        if (deviceMonitor == null) {
            deviceMonitor = new DeviceMonitorEngine(context);
        }
        return deviceMonitor;
    }

    public DeviceMonitorEngine getScreenManager() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getWindowSettings() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getListenerRegistry() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getBrightnessController() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getRoamingController() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getNetwork() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getNetworkManager() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getNetworkMonitor() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getNetworkState() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getDeviceInfo() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getDeviceManager() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getDeviceProfile() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getScreenLayout() {
        return getDeviceMonitor();
    }

    public DeviceMonitorEngine getCallMonitor() {
        return getDeviceMonitor();
    }

    /**
     * Built with the hub. The seven aliases that follow all return this one controller.
     */
    public synchronized EnhancedDataController getEnhancedDataController() {
        if (enhancedDataController == null) {
            enhancedDataController = new EnhancedDataController(this);
        }
        return enhancedDataController;
    }

    public EnhancedDataController getEcmDownloadController() {
        return getEnhancedDataController();
    }

    public EnhancedDataController getDataController() {
        return getEnhancedDataController();
    }

    public EnhancedDataController getContentManager() {
        return getEnhancedDataController();
    }

    public EnhancedDataController getEcmDownloader() {
        return getEnhancedDataController();
    }

    public EnhancedDataController getDownloadManager() {
        return getEnhancedDataController();
    }

    public EnhancedDataController getDownloadController() {
        return getEnhancedDataController();
    }

    public EnhancedDataController getUpdateProvider() {
        return getEnhancedDataController();
    }

    /**
     * Built with no arguments and dropped by reset like the others.
     */
    public synchronized StartupController getStartupController() {
        if (startupController == null) {
            startupController = new StartupController();
        }
        return startupController;
    }

    /**
     * Built with the hub and also handed out under two alias names.
     */
    public synchronized NavigationCoordinator getNavigationCoordinator() {
        if (navigationCoordinator == null) {
            navigationCoordinator = new NavigationCoordinator(this);
        }
        return navigationCoordinator;
    }

    public NavigationCoordinator getNavigationManager() {
        return getNavigationCoordinator();
    }

    public NavigationCoordinator getNavigationLocationListener() {
        return getNavigationCoordinator();
    }

    /**
     * The analytics logger is handed out as getSystemManager and two further names; no getter is
     * named after its own type.
     */
    public synchronized AnalyticsLogger getSystemManager() {
        if (analyticsLogger == null) {
            analyticsLogger = new AnalyticsLogger(this);
        }
        return analyticsLogger;
    }

    public AnalyticsLogger getFeedbackManager() {
        return getSystemManager();
    }

    public AnalyticsLogger getEventLog() {
        return getSystemManager();
    }

    /**
     * initialize calls this getter only so the loader gets built.
     */
    public synchronized TileMapLoader getTileMapLoader() {
        if (tileMapLoader == null) {
            tileMapLoader = new TileMapLoader(this);
        }
        return tileMapLoader;
    }

    public synchronized AuthLicenseManager getAuthLicenseManager() {
        if (authLicenseManager == null) {
            authLicenseManager = new AuthLicenseManager(this);
        }
        return authLicenseManager;
    }

    public AuthLicenseManager getLicenseManager() {
        return getAuthLicenseManager();
    }

    public AuthLicenseManager getLicense() {
        return getAuthLicenseManager();
    }

    /**
     * Built with the hub. It has no alias and is reached only by this name.
     */
    public synchronized AuthController getAuthController() {
        if (authController == null) {
            authController = new AuthController(this);
        }
        return authController;
    }

    /**
     * Each search controller from here to the suggestion one is built with the hub, on its own
     * first use, so requesting one does not build the others.
     */
    public synchronized LocalSearchController getLocalSearchController() {
        if (localSearchController == null) {
            localSearchController = new LocalSearchController(this);
        }
        return localSearchController;
    }

    public synchronized BusinessSearchController getBusinessSearchController() {
        if (businessSearchController == null) {
            businessSearchController = new BusinessSearchController(this);
        }
        return businessSearchController;
    }

    public BusinessSearchController getNavigator() {
        return getBusinessSearchController();
    }

    public synchronized FuelSearchController getFuelSearchController() {
        if (fuelSearchController == null) {
            fuelSearchController = new FuelSearchController(this);
        }
        return fuelSearchController;
    }

    public synchronized MovieSearchController getMovieSearchController() {
        if (movieSearchController == null) {
            movieSearchController = new MovieSearchController(this);
        }
        return movieSearchController;
    }

    public synchronized EventSearchController getEventSearchController() {
        if (eventSearchController == null) {
            eventSearchController = new EventSearchController(this);
        }
        return eventSearchController;
    }

    public synchronized TheaterSearchController getTheaterSearchController() {
        if (theaterSearchController == null) {
            theaterSearchController = new TheaterSearchController(this);
        }
        return theaterSearchController;
    }

    public synchronized TrafficSearchController getTrafficSearchController() {
        if (trafficSearchController == null) {
            trafficSearchController = new TrafficSearchController(this);
        }
        return trafficSearchController;
    }

    public synchronized SingleSearchController getSingleSearchController() {
        if (singleSearchController == null) {
            singleSearchController = new SingleSearchController(this);
        }
        return singleSearchController;
    }

    public synchronized SuggestionSearchController getSuggestionSearchController() {
        if (suggestionSearchController == null) {
            suggestionSearchController = new SuggestionSearchController(this);
        }
        return suggestionSearchController;
    }

    public SuggestionSearchController getLocalSearch() {
        return getSuggestionSearchController();
    }

    /**
     * Like the search controllers, it takes the hub and is built on first use.
     */
    public synchronized PoiSearchEngine getPoiSearchEngine() {
        if (poiSearchEngine == null) {
            poiSearchEngine = new PoiSearchEngine(this);
        }
        return poiSearchEngine;
    }

    public synchronized RoadsideController getRoadsideController() {
        if (roadsideController == null) {
            roadsideController = new RoadsideController(this);
        }
        return roadsideController;
    }

    /**
     * Built with the hub. The two aliases after it return the same manager.
     */
    public synchronized ReverseGeocodeManager getReverseGeocodeManager() {
        if (reverseGeocodeManager == null) {
            reverseGeocodeManager = new ReverseGeocodeManager(this);
        }
        return reverseGeocodeManager;
    }

    public ReverseGeocodeManager getPlaceController() {
        return getReverseGeocodeManager();
    }

    public ReverseGeocodeManager getRequestManager() {
        return getReverseGeocodeManager();
    }

    public synchronized DetailViewLauncher getDetailViewLauncher() {
        if (detailViewLauncher == null) {
            detailViewLauncher = new DetailViewLauncher(this);
        }
        return detailViewLauncher;
    }

    public synchronized AirportLauncher getAirportLauncher() {
        if (airportLauncher == null) {
            airportLauncher = new AirportLauncher(this);
        }
        return airportLauncher;
    }

    public synchronized DataStoreRequester getDataStoreRequester() {
        if (dataStoreRequester == null) {
            dataStoreRequester = new DataStoreRequester(this);
        }
        return dataStoreRequester;
    }

    public synchronized FacebookManager getFacebookManager() {
        if (facebookManager == null) {
            facebookManager = new FacebookManager(this);
        }
        return facebookManager;
    }

    public synchronized MessageShareController getMessageShareController() {
        if (messageShareController == null) {
            messageShareController = new MessageShareController(this);
        }
        return messageShareController;
    }

    /**
     * handleSmsMessage builds this listener if needed before passing a message to it.
     */
    public synchronized PlaceMessageListener getPlaceMessageListener() {
        if (placeMessageListener == null) {
            placeMessageListener = new PlaceMessageListener(this);
        }
        return placeMessageListener;
    }

    /**
     * sync builds this part on first use before starting it, and getMessageSync returns the same
     * object.
     */
    public synchronized PlaceInboxSync getPlaceInboxSync() {
        if (placeInboxSync == null) {
            placeInboxSync = new PlaceInboxSync(this);
        }
        return placeInboxSync;
    }

    public PlaceInboxSync getMessageSync() {
        return getPlaceInboxSync();
    }

    public synchronized PrivacyController getPrivacyController() {
        if (privacyController == null) {
            privacyController = new PrivacyController(this);
        }
        return privacyController;
    }

    public synchronized PrivacySettingsSender getPrivacySettingsSender() {
        if (privacySettingsSender == null) {
            privacySettingsSender = new PrivacySettingsSender(this);
        }
        return privacySettingsSender;
    }

    public synchronized ServerMessageController getServerMessageController() {
        if (serverMessageController == null) {
            serverMessageController = new ServerMessageController(this);
        }
        return serverMessageController;
    }

    public synchronized AsrController getAsrController() {
        if (asrController == null) {
            asrController = new AsrController(this);
        }
        return asrController;
    }

    public synchronized PoiImageController getPoiImageController() {
        if (poiImageController == null) {
            poiImageController = new PoiImageController(this);
        }
        return poiImageController;
    }

    public PoiImageController getPhotoService() {
        return getPoiImageController();
    }

    /**
     * Built from the kept context rather than the hub. getNbgmResourcePath gives the folder it
     * uses for resources, and that path is computed apart from this manager.
     */
    public synchronized NbgmManager getNbgmManager() {
        if (nbgmManager == null) {
            nbgmManager = new NbgmManager(context);
        }
        return nbgmManager;
    }

    public NbgmManager getMapEngine() {
        return getNbgmManager();
    }

    /**
     * Built with the hub. getState reads the current state from it, and three aliases also return
     * it.
     */
    public synchronized LocationStateController getLocationStateController() {
        if (locationStateController == null) {
            locationStateController = new LocationStateController(this);
        }
        return locationStateController;
    }

    public LocationStateController getCarouselManager() {
        return getLocationStateController();
    }

    public LocationStateController getCarouselCache() {
        return getLocationStateController();
    }

    public LocationStateController getFollowUpHandler() {
        return getLocationStateController();
    }

    /**
     * Built from the kept context. refresh calls reset on this provider after the configuration
     * has picked the locale again.
     */
    public synchronized CategoryProvider getCategoryProvider() {
        if (categoryProvider == null) {
            categoryProvider = new CategoryProvider(context);
        }
        return categoryProvider;
    }

    public CategoryProvider getEventManager() {
        return getCategoryProvider();
    }

    public CategoryProvider getCategoryManager() {
        return getCategoryProvider();
    }

    public CategoryProvider getCategoryTree() {
        return getCategoryProvider();
    }

    public CategoryProvider getCategories() {
        return getCategoryProvider();
    }

    public CategoryProvider getPoiManager() {
        return getCategoryProvider();
    }

    public CategoryProvider getImageCache() {
        return getCategoryProvider();
    }

    /**
     * Built from the kept context. The many aliases after it all return this one provider, and
     * getSearchHistory reads its tertiary store.
     */
    public synchronized StoreProvider getStoreProvider() {
        if (storeProvider == null) {
            storeProvider = new StoreProvider(context);
        }
        return storeProvider;
    }

    public StoreProvider getDataManager() {
        return getStoreProvider();
    }

    public StoreProvider getDatabase() {
        return getStoreProvider();
    }

    public StoreProvider getDatabaseManager() {
        return getStoreProvider();
    }

    public StoreProvider getStorage() {
        return getStoreProvider();
    }

    public StoreProvider getFavorites() {
        return getStoreProvider();
    }

    public StoreProvider getFavoritesManager() {
        return getStoreProvider();
    }

    public StoreProvider services() {
        return getStoreProvider();
    }

    public StoreProvider getInbox() {
        return getStoreProvider();
    }

    public StoreProvider getMyPlaces() {
        return getStoreProvider();
    }

    public StoreProvider getMessageController() {
        return getStoreProvider();
    }

    public StoreProvider getMessageEngine() {
        return getStoreProvider();
    }

    public StoreProvider getMessageManager() {
        return getStoreProvider();
    }

    public StoreProvider getHistoryManager() {
        return getStoreProvider();
    }

    public StoreProvider getUserDataManager() {
        return getStoreProvider();
    }

    public StoreProvider getFirstLoginProcessor() {
        return getStoreProvider();
    }

    public StoreProvider getLandmarkHelper() {
        return getStoreProvider();
    }

    public StoreProvider getDataStore() {
        return getStoreProvider();
    }

    public TertiaryStore getSearchHistory() {
        // Builds the store provider first if needed, then returns the store that the provider
        // holds.
        return getStoreProvider().getTertiaryStore();
    }

    public TertiaryStore history() {
        return getSearchHistory();
    }

    /**
     * Built from the kept context. getTrafficIndex saves into it and getRouteOption reads back
     * from it.
     */
    public synchronized RouteProfileStore getRouteProfileStore() {
        if (routeProfileStore == null) {
            routeProfileStore = new RouteProfileStore(context);
        }
        return routeProfileStore;
    }

    public RouteProfileStore getRouteOptionManager() {
        return getRouteProfileStore();
    }

    public RouteProfileStore getRoutePreferences() {
        return getRouteProfileStore();
    }

    public RouteProfileStore getRouteService() {
        return getRouteProfileStore();
    }

    public RouteProfileStore getNavSettings() {
        return getRouteProfileStore();
    }

    public RouteProfileStore getProfileStore() {
        return getRouteProfileStore();
    }

    /**
     * Built from the kept context. The six aliases after it return the same manager.
     */
    public synchronized FilesetManager getFilesetManager() {
        if (filesetManager == null) {
            filesetManager = new FilesetManager(context);
        }
        return filesetManager;
    }

    public FilesetManager getFilesetController() {
        return getFilesetManager();
    }

    public FilesetManager getFilesetHelper() {
        return getFilesetManager();
    }

    public FilesetManager getFilesetStore() {
        return getFilesetManager();
    }

    public FilesetManager getFilesetState() {
        return getFilesetManager();
    }

    public FilesetManager getResourceManager() {
        return getFilesetManager();
    }

    public FilesetManager getVoiceCache() {
        return getFilesetManager();
    }

    /**
     * Built from the kept application context, not from the hub or a screen.
     */
    public synchronized App2AppRequestHandler getApp2AppHandler() {
        if (app2AppHandler == null) {
            app2AppHandler = new App2AppRequestHandler(context);
        }
        return app2AppHandler;
    }

    public App2AppRequestHandler getApp2AppManager() {
        return getApp2AppHandler();
    }

    public App2AppRequestHandler getLocationHandler() {
        return getApp2AppHandler();
    }

    public App2AppRequestHandler getActivityLauncher() {
        return getApp2AppHandler();
    }

    public App2AppRequestHandler getCountryController() {
        return getApp2AppHandler();
    }

    /**
     * Built with the hub, although the field's type is a listener implementation and the getter is
     * named as a controller.
     */
    public synchronized SyncListenerImpl getSyncController() {
        if (syncController == null) {
            syncController = new SyncListenerImpl(this);
        }
        return syncController;
    }

    public synchronized WeatherSearchController getWeatherSearchController() {
        if (weatherSearchController == null) {
            weatherSearchController = new WeatherSearchController(this);
        }
        return weatherSearchController;
    }

    /**
     * Built with no arguments. getSearchTracker and getCurrentSearch both return this same object.
     */
    public synchronized PlaceTitle getPlaceTitle() {
        if (placeTitle == null) {
            placeTitle = new PlaceTitle();
        }
        return placeTitle;
    }

    public PlaceTitle getSearchTracker() {
        return getPlaceTitle();
    }

    /**
     * The only getter for NavDisplaySettings, built with the hub.
     */
    public synchronized NavDisplaySettings getPreferenceStore() {
        if (navDisplaySettings == null) {
            navDisplaySettings = new NavDisplaySettings(this);
        }
        return navDisplaySettings;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue();
        }
        return requestQueue;
    }

    /**
     * addMenuListener and dispatchExit queue their tasks on this manager, building it on first
     * use.
     */
    public synchronized TaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    public TaskManager getTaskQueue() {
        return getTaskManager();
    }

    public TaskManager getTaskRunner() {
        return getTaskManager();
    }

    public TaskManager getTaskExecutor() {
        return getTaskManager();
    }

    public TaskManager getActionQueue() {
        return getTaskManager();
    }

    /**
     * Built from the kept context. getMapSpotController and four other aliases return it.
     */
    public synchronized MapState getMapState() {
        if (mapState == null) {
            mapState = new MapState(context);
        }
        return mapState;
    }

    /** The navigation flags (tracking, guidance, follow map) that hold the navigation notification. */
    public synchronized NavigationState getNavigationFlags() {
        // Built with no arguments. isTrackNavActive reads from it.
        if (navigationFlags == null) {
            navigationFlags = new NavigationState();
        }
        return navigationFlags;
    }

    public MapState getLayerSettings() {
        return getMapState();
    }

    public MapState getMapController() {
        return getMapState();
    }

    public MapState getMapStateListener() {
        return getMapState();
    }

    public MapState getMapEventHandler() {
        return getMapState();
    }

    public NavigationSessionManager getNavManager() {
        // Not held by the hub: each call asks the session manager's own singleton, so reset does
        // not drop it.
        return NavigationSessionManager.getInstance();
    }

    public NavigationSessionManager getNavigationState() {
        return getNavManager();
    }

    public AppPreferences2 getAppPreferences() {
        // Fetched from its own singleton with the kept context on every call, and reset leaves it
        // alone. getLanguage, getHomeCountry, isAccepted and onGcmRegistered all go through here.
        return AppPreferences2.getInstance(context);
    }

    public AppPreferences2 getCountrySettings() {
        return getAppPreferences();
    }

    public AppPreferences2 getSearchSettings() {
        return getAppPreferences();
    }

    public AppPreferences2 getTollRoadSettings() {
        return getAppPreferences();
    }

    public ThemeManager getThemeManager() {
        // Comes from the theme manager's own singleton, the same as getThemeHelper, and is not
        // held or reset here.
        return ThemeManager.getInstance();
    }

    public ThemeManager getThemeHelper() {
        return ThemeManager.getInstance();
    }

    /* ------------------------------------------------------------------
     * The hub's own state. These names hand out the hub itself, and the members below are what
     * their callers use on it.
     * ------------------------------------------------------------------ */

    public AppContext getEnvironment() {
        return this;
    }

    public AppContext getSdkManager() {
        return this;
    }

    public AppContext getAppState() {
        return this;
    }

    public AppContext getLocationState() {
        return this;
    }

    public AppContext getPrivacySettings() {
        return this;
    }

    public AppContext getUserInfo() {
        return this;
    }

    public AppContext getProfile() {
        return this;
    }

    public AppContext getProfileManager() {
        return this;
    }

    public AppContext getLocaleManager() {
        return this;
    }

    public AppContext getSyncManager() {
        return this;
    }

    public AppContext getSessionManager() {
        return this;
    }

    public AppContext getServiceManager() {
        return this;
    }

    public AppContext getSettingsManager() {
        return this;
    }

    public AppContext getSearchManager() {
        return this;
    }

    public AppContext getExitDispatcher() {
        return this;
    }

    public AppContext getUiManager() {
        return this;
    }

    public AppContext getToolManager() {
        return this;
    }

    public AppContext getInitializer() {
        return this;
    }

    public AppContext getSearchService() {
        return this;
    }

    public AppContext settings() {
        return this;
    }

    /** The language the user chose, as stored in the preferences. */
    public String getLanguage() {
        return getAppPreferences().getLanguage();
    }

    public String getLanguageCode() {
        return getAppPreferences().getLanguageCode();
    }

    /** The folder the map renderer's resources are copied to. */
    public String getNbgmResourcePath() {
        // Built on every call from the app's private files folder. The path ends in a slash, so a
        // file name can be appended directly.
        return context.getFilesDir().getAbsolutePath() + "/nbgm/";
    }

    /** The device's phone number, or the last one used when the line number is unknown. */
    public String getPhoneNumber() {
        // Read through the static config helper with the kept context rather than through the
        // cached configuration part, so it does not build that part.
        return AtlasBookConfig.getPhoneNumber(context, false);
    }

    public String getMdn() {
        return getPhoneNumber();
    }

    /** The name shown as sender of shared place messages: the phone number. */
    public String getSenderName() {
        return getPhoneNumber();
    }

    public String getSubscriberKey() {
        // Comes from the configuration part, so the call builds that part if needed.
        return getConfig().getDeviceId2();
    }

    public String getHomeCountry() {
        return getAppPreferences().getCountryOrDefault();
    }

    /* Session */

    private boolean startupComplete;
    /**
     * reset leaves this value alone, so it keeps counting across resets within one process.
     */
    private int sessionId;

    /**
     * The session is active once startup has finished and until the next reset.
     */
    public boolean isActive() {
        return startupComplete;
    }

    public void setStartupComplete(boolean complete) {
        // Only a change from false to true is counted. Calling with true twice adds one, and reset
        // sets the flag back to false so the next completion adds again. Example: complete, reset,
        // complete gives a session id of 2.
        if (complete && !startupComplete) {
            sessionId++;
        }
        this.startupComplete = complete;
    }

    /** Counts the completed startups of this process; 0 before the first. */
    public int getSessionId() {
        return sessionId;
    }

    /** A numbered property of the client configuration. */
    public String getProperty(int key) {
        // The client config is cast to AppClientConfig, so a client config of any other type
        // throws ClassCastException here.
        return ((com.jalnetec.app.atlasbook.config2.AppClientConfig) getConfig().getClientConfig()).getProperty(key);
    }

    public com.jalnetec.nb.client.IClientConfig getProperties() {
        return getConfig().getClientConfig();
    }

    public void setTokenIndex(int index) {
        getConfig().setTokenIndex(index);
    }

    /** The carousel state the location state machine is in. */
    public com.jalnetec.app.atlasbook.core.state.CarouselState getState() {
        // Builds the location state controller on first use, then asks it for its state.
        return getLocationStateController().getCurrentState();
    }

    /* App state read by the category provider */

    public int getLocationLevel(String searchType) {
        // Takes the zoom level that the config store keeps for the given search type.
        return getConfigStore().getZoomLevel(searchType);
    }

    public String getValue(int id) {
        // The id is looked up as a fileset name in the configuration.
        return getConfig().getFilesetName(id);
    }

    public void resetState() {
        // Only the configuration's caches are cleared. The parts held by the hub stay in place.
        getConfig().clearCaches();
    }

    /* Location state */

    /** Whether a location provider is switched on in the system settings. */
    public boolean isEnabled() {
        // The system service is asked on each call, so a change in settings shows at once. A
        // missing service counts as disabled.
        android.location.LocationManager lm = (android.location.LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Does nothing. The screens switch the updates off on every change of window focus and on a
     * repeated start, so it stops no location request (that would end the guidance's tracking).
     */
    public void setLocationUpdatesEnabled(boolean enabled) {
    }

    /**
     * reset does not touch these two flags, so a choice made in this run lasts until the process
     * ends.
     */
    private boolean privacyAllowed;
    private boolean privacyChecked;

    /** Set when the user allowed location use in the privacy dialog of this run. */
    public void setPrivacyAllowed(boolean allowed) {
        this.privacyAllowed = allowed;
    }

    /**
     * Location use is accepted when it was allowed in this run, or when the stored privacy
     * choice is "Allow".
     */
    public boolean isAccepted() {
        // Example: with privacyAllowed false and a stored value of Allow, the result is true. Any
        // other stored value, including null, needs privacyAllowed to be set, because the
        // comparison is made on the literal.
        return privacyAllowed || "Allow".equals(getAppPreferences().getPrivacyTypeValue());
    }

    /** Set once the startup privacy step is done, whether or not it showed a dialog. */
    public void setPrivacyChecked(boolean checked) {
        this.privacyChecked = checked;
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    public boolean isFollowMeMapActive() {
        // Asks the notification controller for the feature under the key followmemap, building the
        // controller if needed.
        return getNotificationController().isFeatureActive("followmemap");
    }

    public boolean isTrackNavActive() {
        // Reads the answer from the navigation flags, which are built on first use.
        return getNavigationFlags().refreshNavigating();
    }

    /* Locale and voice */

    public String getVoiceFileName(String locale, boolean fromPreference) {
        return getConfig().getVoiceFileset(locale, fromPreference);
    }

    public String getVoiceSetting() {
        return getAppPreferences().getVoiceType();
    }

    /** Applies the chosen language again and drops what was read for the old one. */
    public void refresh() {
        // The caches are cleared before chooseLocale runs, and the category provider is reset only
        // after the new locale is chosen.
        getConfig().clearCaches();
        getConfig().chooseLocale();
        getCategoryProvider().reset();
    }

    /** Drops the language read for the last screen, so the stored choice applies again. */
    public void resetDeferredLanguage() {
        getConfig().clearCaches();
    }

    /** Synchronises the place inbox with the server. */
    public void sync(boolean force, boolean notify) {
        // Builds the inbox sync on first use and starts it with the kept application context.
        getPlaceInboxSync().startSync(context);
    }

    /* Sessions, services, start and exit */

    public java.util.List getActiveSessions() {
        // Read from the session manager's singleton, not from a part held by the hub.
        return NavigationSessionManager.getInstance().getSessions();
    }

    /** The states of the navigation sessions started, oldest first. */
    private final java.util.List navHistory = new java.util.Vector();

    /**
     * Returns the hub's own list, not a copy, so every caller sees and changes the one history.
     * reset does not clear it.
     */
    public java.util.List getNavHistory() {
        return navHistory;
    }

    /** Hands an incoming place message to the SMS listener. */
    public void handleSmsMessage(Context context, String body) {
        // The body is wrapped as the single element of the params array, sent with id 0 and no
        // callback.
        getPlaceMessageListener().processSms(0, new Object[] { body }, null);
    }

    public boolean isRoaming() {
        return getDeviceMonitor().isRoaming();
    }

    /** Analytics categories are switched by the client configuration's numbered flags. */
    public com.jalnetec.app.atlasbook.config2.AppClientConfig getAnalyticsSettings() {
        return (com.jalnetec.app.atlasbook.config2.AppClientConfig) getConfig().getClientConfig();
    }

    public void restartGps() {
        // Asks the location manager, built if needed, to restart its thread.
        getLocationManager().restartThread();
    }

    /**
     * start creates this scheduler, and reset cancels it and sets the field back to null, so a
     * start after a reset creates a new timer.
     */
    private ServerMessageScheduler serverMessageScheduler;

    /**
     * Starts the process-wide services once the main screen is up: the timer that looks for new
     * server messages.
     */
    public synchronized void start() {
        // Synchronized and checked for null, so repeated calls start a single scheduler until
        // reset cancels it.
        if (serverMessageScheduler == null) {
            serverMessageScheduler = new ServerMessageScheduler();
            serverMessageScheduler.start();
        }
    }

    /** Runs the part of the start that needs the user interface: notifications and the map. */
    public void initialize() {
        // The getters are called only for their effect of building each part. The returned values
        // are not needed here.
        getNotificationController();
        getTileMapLoader();
    }

    /** The start screen hands the main screen's exit on to the main screen, which runs it once up. */
    public void dispatchExit(com.jalnetec.app.atlasbook.mainmenu.NavigationExitRequest request) {
        // The exit request is queued like any other task through addMenuListener, so it runs in
        // the task manager's order.
        addMenuListener(request);
    }

    /** Where outside work is handed to the main screen (see addMenuListener). */
    public AppContext getMenuHost() {
        return this;
    }

    /**
     * Hands a task of outside work, such as an app-to-app request, to the main screen: it is
     * queued in the task manager, which runs it when its turn comes.
     */
    public void addMenuListener(com.jalnetec.app.atlasbook.mainmenu.Task task) {
        // Builds the task manager on first use and hands it the task.
        getTaskManager().execute(task);
    }

    /** The listener every NBContext request reports to while the start screen runs. */
    public com.jalnetec.nb.NBGlobalListener createGlobalListener(Activity activity) {
        // Makes a new AuthQueryListener on each call rather than keeping one in the hub.
        return new com.jalnetec.app.atlasbook.startup.AuthQueryListener();
    }

    /** Stops and drops the controllers at exit. */
    public void destroyControllers() {
        reset();
    }

    public void onGcmRegistered(String registrationId) {
        // Stores the registration id in the app preferences.
        getAppPreferences().setGcmRegisterId(registrationId);
    }

    /* Search */

    private Object selectedLocation;

    public Object getSelectedLocation() {
        return selectedLocation;
    }

    /** Stores the route options for the shortcut and returns their key (see RouteProfileStore). */
    public int getTrafficIndex(com.jalnetec.app.atlasbook.preference.NavPreference routeOptions, boolean applyDefaults) {
        // Delegates to RouteProfileStore.saveNavPreference through the getRouteOptionManager
        // alias, passing applyDefaults through unchanged.
        return getRouteOptionManager().saveNavPreference(routeOptions, applyDefaults);
    }

    /** The search the result screens show (see PlaceTitle). */
    public PlaceTitle getCurrentSearch() {
        return getPlaceTitle();
    }

    /* Features */

    public boolean hasService(String serviceCode) {
        // True when the feature manager reports the service code as enabled.
        return getFeatureManager().isFeatureEnabled(serviceCode);
    }

    public void requestFeature(int actionId, com.jalnetec.app.atlasbook.feature.Feature2 feature, boolean silent, String[] regions) {
        // The argument order differs: actionId comes first here but last in
        // FeatureManager.requestFeature.
        getFeatureManager().requestFeature(feature, silent, regions, actionId);
    }

    private com.jalnetec.nb.search.thirdparty.ThirdPartyAppManager thirdPartyManager;

    public void setThirdPartyManager(com.jalnetec.nb.search.thirdparty.ThirdPartyAppManager manager) {
        // Only set from outside and read back through getThirdPartySync. reset does not clear it.
        this.thirdPartyManager = manager;
    }

    public com.jalnetec.nb.search.thirdparty.ThirdPartyAppManager getThirdPartySync() {
        return thirdPartyManager;
    }

    private DefaultTaskHost backgroundTasks;

    /**
     * The host that runs tasks outside the startup sequence, such as a self-update found by a
     * later server message. A new host is made when another activity asks.
     */
    public synchronized DefaultTaskHost getBackgroundTaskController(Activity activity) {
        // The activities are compared by identity, so a host is reused only for the very same
        // activity. Example: calls from screen A, then B, then A again build three hosts, each one
        // replacing the last.
        if (backgroundTasks == null || backgroundTasks.getActivity() != activity) {
            backgroundTasks = new DefaultTaskHost(activity);
        }
        return backgroundTasks;
    }

    private com.jalnetec.app.atlasbook.core.location.PrivacyCoordinator privacyCoordinator;

    public synchronized com.jalnetec.app.atlasbook.core.location.PrivacyCoordinator getPrivacyCoordinator() {
        if (privacyCoordinator == null) {
            // Built with no arguments. reset does not set this field to null, so the same
            // coordinator outlives a reset.
            privacyCoordinator = new com.jalnetec.app.atlasbook.core.location.PrivacyCoordinator();
        }
        return privacyCoordinator;
    }

    /** The map state; the spot passed is not used. */
    public MapState getMapSpotController(Object spot) {
        return getMapState();
    }

    /* Route options of the container */

    public com.jalnetec.app.atlasbook.preference.NavPreference getRouteOption(int key) {
        // Looks up options saved through getTrafficIndex, using the key that call returned.
        return getRouteProfileStore().getNavPreferenceForKey(key);
    }

    /* ------------------------------------------------------------------
     * Life cycle
     * ------------------------------------------------------------------ */

    /**
     * Starts the parts that run for the whole process: the device monitor's receivers and the
     * SDK context. Called once by the start screen.
     */
    public void startup() {
        Logger.debug(this, "startup");
        // The device monitor is built here if needed, and its receivers are registered before the
        // SDK context is built.
        getDeviceMonitor().registerConnectivityReceiver();
        getDeviceMonitor().initTelephony();
        // Called for its effect alone: the platform layer, the configuration and the SDK context
        // are built now rather than at the first request.
        getNbContext();
        // a headset connecting later, and one connected already
        HeadsetStateListener headsetListener = new NewHeadsetListener(this);
        BluetoothManager.getInstance(context).addListener(headsetListener);
        headsetListener.onHeadsetStateChanged();
    }

    /**
     * Ends the session before the process goes: tracking stops and every part is dropped, the
     * SDK context with them.
     */
    public void destroy() {
        Logger.debug(this, "destroy");
        // destroy and destroyControllers both come down to reset. The hub stays usable afterwards,
        // and each part is rebuilt on its next use.
        reset();
    }

    /**
     * Drops every part, so each is built again on its next use. The instance, its context and
     * the router stay.
     */
    public synchronized void reset() {
        // Running work is stopped before the references are dropped: the monitor stops tracking,
        // the location manager stops all its requests, and the message timer is cancelled.
        if (deviceMonitor != null) {
            deviceMonitor.stopTracking();
        }
        if (locationManager != null) {
            locationManager.stopAll();
        }
        if (serverMessageScheduler != null) {
            serverMessageScheduler.cancel();
            serverMessageScheduler = null;
        }
        // The registered screen is forgotten too, so getContext falls back to the application
        // context until a screen registers again.
        mainContext = null;
        // Only references are dropped from here on. Apart from the three parts stopped above, no
        // part is shut down by this method.
        nbContext = null;
        pal = null;
        config = null;
        configStore = null;
        featureManager = null;
        searchCache = null;
        locationManager = null;
        notificationController = null;
        deviceMonitor = null;
        enhancedDataController = null;
        startupController = null;
        navigationCoordinator = null;
        analyticsLogger = null;
        tileMapLoader = null;
        authLicenseManager = null;
        authController = null;
        localSearchController = null;
        businessSearchController = null;
        fuelSearchController = null;
        movieSearchController = null;
        eventSearchController = null;
        theaterSearchController = null;
        trafficSearchController = null;
        singleSearchController = null;
        suggestionSearchController = null;
        poiSearchEngine = null;
        roadsideController = null;
        reverseGeocodeManager = null;
        detailViewLauncher = null;
        airportLauncher = null;
        dataStoreRequester = null;
        facebookManager = null;
        messageShareController = null;
        placeMessageListener = null;
        placeInboxSync = null;
        privacyController = null;
        privacySettingsSender = null;
        serverMessageController = null;
        asrController = null;
        poiImageController = null;
        nbgmManager = null;
        locationStateController = null;
        categoryProvider = null;
        storeProvider = null;
        routeProfileStore = null;
        filesetManager = null;
        app2AppHandler = null;
        syncController = null;
        weatherSearchController = null;
        placeTitle = null;
        navDisplaySettings = null;
        requestQueue = null;
        taskManager = null;
        mapState = null;
        navigationFlags = null;
        // Only the startup flag is reset. sessionId, both privacy flags, navHistory, the selected
        // location, the third-party manager, the background task host and the privacy coordinator
        // keep their values.
        startupComplete = false;
    }

    /** The hub, as the dispatcher of commands (see dispatch). */
    public AppContext getCommandDispatcher() {
        return this;
    }

    /** The hub, as the source of the carousel's tips. */
    public AppContext getTips() {
        return this;
    }

    /** The product tips the carousel's tips card shows in turn. */
    public String[] getTipList() {
        // Read again from the kept context's resources on each call, so the array returned follows
        // the current locale's resources.
        return context.getResources().getStringArray(R.array.mainview_product_tips);
    }
}
