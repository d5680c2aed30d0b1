/*
 * Lazily loads and caches app configuration read from filesets obtained through the AppContext
 * fileset manager. Each getter tests its field against an unset marker (null, -1 or a negative
 * value) and, when unset, calls a synchronized private loader; the loader opens a fileset by
 * numeric path id, reads a named config element, parses it with a config class, stores the results
 * and mostly clears the fileset cache. Several loaders try the element named device first and fall
 * back to the one named config when it yields nothing. The private void loaders log
 * FilesetException and AppException rather than throw them, usually leaving the field unset so the
 * next getter call retries, and getters then return a built-in default or null. reset clears only
 * part of the cache, and the later methods are mostly thin aliases that give other callers their
 * own names for the same lookups.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Pair;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.config.AdminConfig;
import com.jalnetec.app.atlasbook.config.AdminPositionConfig;
import com.jalnetec.app.atlasbook.config.AdminSettings;
import com.jalnetec.app.atlasbook.config.AdminSettingsTableConfig;
import com.jalnetec.app.atlasbook.config.BuildingLandmarkConfig;
import com.jalnetec.app.atlasbook.config.BuildingLandmarkSettings;
import com.jalnetec.app.atlasbook.config.BundleMappingConfig;
import com.jalnetec.app.atlasbook.config.CameraConfig;
import com.jalnetec.app.atlasbook.config.CameraProfile;
import com.jalnetec.app.atlasbook.config.CarouselConfig;
import com.jalnetec.app.atlasbook.config.CategoryConfig;
import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.config.ConfigTableConfig;
import com.jalnetec.app.atlasbook.config.CountryFormatConfig;
import com.jalnetec.app.atlasbook.config.CountryListConfig;
import com.jalnetec.app.atlasbook.config.DeviceIndexConfig;
import com.jalnetec.app.atlasbook.config.EnhanceContentPathConfig;
import com.jalnetec.app.atlasbook.config.IconEntry;
import com.jalnetec.app.atlasbook.config.IconSourceConfig;
import com.jalnetec.app.atlasbook.config.MapTypeConfig;
import com.jalnetec.app.atlasbook.config.NameListConfig;
import com.jalnetec.app.atlasbook.config.NavConfig;
import com.jalnetec.app.atlasbook.config.PoiCategory;
import com.jalnetec.app.atlasbook.config.PoiImageConfig;
import com.jalnetec.app.atlasbook.config.RsaPhoneNumberConfig;
import com.jalnetec.app.atlasbook.config.SpeedLimitsConfig;
import com.jalnetec.app.atlasbook.config.SyncConfig;
import com.jalnetec.app.atlasbook.config.TargetMapConfig;
import com.jalnetec.app.atlasbook.config.VoiceLanguage;
import com.jalnetec.app.atlasbook.config.VoiceLanguageConfig;
import com.jalnetec.app.atlasbook.config.WeatherConfig;
import com.jalnetec.app.atlasbook.core.gps.DeviceConfigIndex;
import com.jalnetec.app.atlasbook.navigation.NavigationConstants;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.config.location.gps.GpsFixSettings;
import com.jalnetec.sdk.location.gps.LocationFixConfig;
import com.jalnetec.config.location.gps.PdeServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * One cached field per config area is shared by the loaders and getters below; a field's unset
 * marker alone decides whether a getter reloads it.
 */
public class AtlasConfigStore {
    private AdminPositionConfig adminConfig;
    private MapTypeConfig mapTypeConfig;
    private AdminSettings mapConfig;
    private RsaPhoneNumberConfig rsaPhoneNumberConfig;
    private CarouselConfig carouselConfig;
    private PoiImageConfig poiImageConfig;
    private BuildingLandmarkSettings landmarkSettings;
    private SpeedLimitsConfig speedLimitsConfig;
    /**
     * Filled by loadStoragePaths under the keys root, exclude, work, sar, ondemand, overhead and
     * limit; the seven path and size getters read it and cast each value to String.
     */
    private HashMap storagePaths;
    /**
     * -1 means not yet read. loadDeviceTimeout treats a -1 read from the device element as absent
     * and falls back to the admin element, and getNetworkTimeout turns a remaining -1 into 60000.
     */
    private int networkTimeout = -1;
    /**
     * Custom POI category configs built by getCategoryList; null means not built yet, and reset
     * sets it back to null.
     */
    List categories;
    CameraConfig cameraConfig;
    IconSourceConfig iconSource;
    private CategoryConfig categoryConfig;
    private VoiceLanguageConfig voiceReaders;
    private List mapScales;
    /**
     * Zoom-level name to Integer level, either read in loadMapConfig or set to the built-in table
     * there; getZoomLevel looks names up in it.
     */
    private HashMap zoomLevels;
    private HashMap adminSettings;
    /**
     * countryNames, countryCodes and countryCode are always written together by loadAdminMap and
     * cleared together by reset.
     */
    private Map countryNames;
    private List countryCodes;
    private List configList;
    private String countryCode;
    /**
     * The address, phone and metric tables, with countryPhoneNumbers, all come from one
     * loadTpsTables read.
     */
    private Hashtable addressFormats;
    private Hashtable phoneFormats;
    private Hashtable metricCodes;
    private DeviceConfigIndex deviceConfigIndex;
    private List weatherItems;
    private Hashtable configTable;
    private Hashtable countryPhoneNumbers = new Hashtable();
    /**
     * -1 marks each nav value as not yet read; the matching getter reloads the whole nav config
     * while its own value is below zero.
     */
    private float msvh = -1.0f;
    private int defaultPoiCount = -1;
    private int sarHeightLandscape = -1;
    private int sarHeightPortrait = -1;
    private int sarScalingPercentageLandscape = -1;
    private int sarScalingPercentagePortrait = -1;
    private int sarScalingEnabled = -1;
    private int sarPaddingLeftRightLandscape = -1;
    private int sarPaddingLeftRightPortrait = -1;
    private int minBrightnessValue = -1;
    private int maxBrightnessValue = -1;
    private int defaultBrightnessValue = -1;
    /**
     * Lookup keys into the device config index: the two GPS style keys getStyleId chooses between,
     * and the four device keys selectDeviceKey chooses among for PDE server values.
     */
    private String sgpsKey = "SGPS";
    private String agpsKey = "AGPS";
    private String defaultKey = "default";
    private String lteKey = "lte";
    private String samsungKey = "samsung";
    private String motoKey = "moto_legacy";
    /**
     * Used for preferences, category configs, AppContext lookups and display metrics.
     */
    private Context context;
    /**
     * Bundle key to title, read from the admin element; getPropertyValue reads it and
     * getLocaleNames uses it for locale labels.
     */
    private Map bundleTitles;

    /**
     * Only stores the context; no fileset is read until a getter first needs a value.
     */
    AtlasConfigStore(Context context) {
        this.context = context;
    }

    /**
     * On the success path settings, map scales and zoom levels all come from a single element, the
     * device element when it yields settings and the config element otherwise, so the three values
     * never mix sources.
     */
    private synchronized void loadMapConfig() {
        Logger.debug("getMapConfigInfo", "initMapConfig start time=" + System.currentTimeMillis());
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("device");
            AdminConfig admin = new AdminConfig(element);
            this.mapConfig = admin.getSettings();
            // A device element without settings sends all three values to the config element, not
            // just the settings.
            if (this.mapConfig == null) {
                ConfigElement config = fileset.getConfigData("config");
                AdminConfig admin2 = new AdminConfig(config);
                this.mapConfig = admin2.getSettings();
                this.mapScales = admin2.getMapScales();
                this.zoomLevels = admin2.getZoomToLevels();
            } else {
                this.mapScales = admin.getMapScales();
                this.zoomLevels = admin.getZoomToLevels();
            }
            // Releases the fileset's cached data once the parsed values are held in fields here;
            // the other loaders do the same after parsing.
            fileset.clearCache();
        } catch (FilesetException fse) {
            Logger.error(this, fse.getMessage());
        } catch (AppException ex) {
            // Only AppException code 1 installs this built-in zoom table. Any other code leaves
            // zoomLevels as it was, and mapScales and mapConfig stay unset on both error paths.
            if (ex.getCode() == 1) {
                this.zoomLevels = new HashMap();
                this.zoomLevels.put("addr", 1);
                this.zoomLevels.put("city", 6);
                this.zoomLevels.put("state", 9);
                this.zoomLevels.put("postal", 4);
                this.zoomLevels.put("startup-map", 3);
                this.zoomLevels.put("default", 3);
            }
        }
        Logger.debug("getMapConfigInfo", "initMapConfig end time=" + System.currentTimeMillis());
    }

    /**
     * Copies twelve values from the nav config of the device element, or of the config element
     * when the device one is not loaded. When neither is loaded only an error is logged and every
     * value keeps its previous one, initially -1, so each nav getter tries again on its next call.
     */
    private synchronized void loadNavConfig() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("device");
            NavConfig navConfig = new NavConfig(element);
            // isLoaded, not a null check, decides the fallback, so a device element lacking nav
            // data leads to the config element.
            if (navConfig.isLoaded()) {
                this.msvh = navConfig.getMsvh();
                this.defaultPoiCount = navConfig.getDefaultPoiCount();
                this.sarHeightLandscape = navConfig.getSarHeightLandscape();
                this.sarHeightPortrait = navConfig.getSarHeightPortrait();
                this.sarScalingPercentageLandscape = navConfig.getSarScalingPercentageLandscape();
                this.sarScalingPercentagePortrait = navConfig.getSarScalingPercentagePortrait();
                this.sarScalingEnabled = navConfig.getSarScalingEnabled();
                this.sarPaddingLeftRightLandscape = navConfig.getSarPaddingLeftRightLandscape();
                this.sarPaddingLeftRightPortrait = navConfig.getSarPaddingLeftRightPortrait();
                this.minBrightnessValue = navConfig.getMinBrightnessValue();
                this.maxBrightnessValue = navConfig.getMaxBrightnessValue();
                this.defaultBrightnessValue = navConfig.getDefaultBrightnessValue();
                fileset.clearCache();
            } else {
                ConfigElement element2 = fileset.getConfigData("config");
                NavConfig navConfig2 = new NavConfig(element2);
                if (navConfig2.isLoaded()) {
                    Logger.info(this, "get nav config from default admin");
                    this.msvh = navConfig2.getMsvh();
                    this.defaultPoiCount = navConfig2.getDefaultPoiCount();
                    this.sarHeightLandscape = navConfig2.getSarHeightLandscape();
                    this.sarHeightPortrait = navConfig2.getSarHeightPortrait();
                    this.sarScalingPercentageLandscape = navConfig2.getSarScalingPercentageLandscape();
                    this.sarScalingPercentagePortrait = navConfig2.getSarScalingPercentagePortrait();
                    this.sarScalingEnabled = navConfig2.getSarScalingEnabled();
                    this.sarPaddingLeftRightLandscape = navConfig2.getSarPaddingLeftRightLandscape();
                    this.sarPaddingLeftRightPortrait = navConfig2.getSarPaddingLeftRightPortrait();
                    this.minBrightnessValue = navConfig2.getMinBrightnessValue();
                    this.maxBrightnessValue = navConfig2.getMaxBrightnessValue();
                    this.defaultBrightnessValue = navConfig2.getDefaultBrightnessValue();
                    fileset.clearCache();
                } else {
                    Logger.error(this, "Can not found nav-config in fileset");
                }
            }
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * The admin element of fileset id 1 gives the table that getDecimalSeparator and
     * getTimeSeparator read their separators from.
     */
    private synchronized void loadAdminSettings() {
        try {
            Fileset fileset = openFileset(1);
            ConfigElement element = fileset.getConfigData("admin");
            AdminSettingsTableConfig settings = new AdminSettingsTableConfig(element);
            this.adminSettings = settings.getTable();
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * A single CountryListConfig sets names, codes and the default country together, so the three
     * always come from the same read.
     */
    private synchronized void loadAdminMap() {
        try {
            Fileset fileset = openFileset(1);
            ConfigElement element = fileset.getConfigData("admin");
            CountryListConfig config = new CountryListConfig(element);
            this.countryNames = config.getCountryNames();
            this.countryCodes = config.getCountryCodes();
            this.countryCode = config.getDefaultCountry();
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * Keeps the whole VoiceLanguageConfig rather than a table; getVoiceReader looks ids up in its
     * language map.
     */
    private synchronized void loadVoiceReaders() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("vstyle");
            this.voiceReaders = new VoiceLanguageConfig(element);
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * Weather items come from the config.tps element of fileset id 7, the same id loadLocalBitmap
     * reads images from.
     */
    private synchronized void loadWeatherItems() {
        try {
            Fileset fileset = openFileset(7);
            ConfigElement element = fileset.getConfigData("config.tps");
            WeatherConfig config = new WeatherConfig(element);
            this.weatherItems = config.getItems();
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * The property table of the config element backs getConfigInt and getSettings; reset does not
     * clear it, so its values stay for the life of this object once loaded.
     */
    private synchronized void loadConfigTable() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("config");
            ConfigTableConfig config = new ConfigTableConfig(element);
            this.configTable = config.getTable();
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    private synchronized void loadBundleTitles() {
        try {
            Fileset fileset = openFileset(1);
            ConfigElement element = fileset.getConfigData("admin");
            BundleMappingConfig bundle = new BundleMappingConfig(element);
            this.bundleTitles = bundle.getBundleTitles();
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * Not cached: every getServletMappings call rereads the fileset. The device element's target
     * map is used unless it is empty, in which case the config element's map replaces it.
     */
    private synchronized Hashtable loadServletMappings() {
        Hashtable targetMaps = new Hashtable();
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("device");
            TargetMapConfig targetMapConfig = new TargetMapConfig(element);
            targetMaps = targetMapConfig.getTargetMap();
            // An empty device map, not a missing one, triggers the fallback to the config element.
            if (targetMaps.isEmpty()) {
                ConfigElement element2 = fileset.getConfigData("config");
                TargetMapConfig targetMapConfig2 = new TargetMapConfig(element2);
                targetMaps = targetMapConfig2.getTargetMap();
                Logger.info(this, "reading " + targetMaps.size() + "from default admin for serverlet mapping");
            }
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
            return targetMaps;
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
            return targetMaps;
        } finally {
            // Whatever was read so far is returned, any error is swallowed.
            return targetMaps;
        }
    }

    /**
     * One read fills all four country tables, so whichever of getPhoneFormats, getAddressFormats,
     * getMetricCodes or getCountryPhoneNumbers first finds its table unset loads the others too.
     */
    private synchronized void loadTpsTables() {
        try {
            Fileset fileset = openFileset(8);
            ConfigElement element = fileset.getConfigData("config.tps");
            CountryFormatConfig formatConfig = new CountryFormatConfig(element);
            this.addressFormats = formatConfig.getAddressFormats();
            this.metricCodes = formatConfig.getMetricCodes();
            this.phoneFormats = formatConfig.getPhoneFormats();
            fileset.clearCache();
            this.countryPhoneNumbers = formatConfig.getCountryPhoneNumbers();
        } catch (FilesetException ex) {
            // These two handlers pass the exception itself to the logger along with its message,
            // unlike most loaders here.
            Logger.error(this, ex.getMessage(), ex);
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage(), ex);
        }
    }

    /**
     * A fresh index is assigned before either element is read, so an exception after that point
     * leaves a non-null, partly filled index that getDeviceIndex, getStyleId, buildRouteRequest
     * and getProfile will not try to reload.
     */
    private synchronized void loadDeviceConfigIndex() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement dta = fileset.getConfigData("config");
            this.deviceConfigIndex = new DeviceConfigIndex();
            // The constructor fills the index; device entries are read after the defaults.
            new DeviceIndexConfig(dta, this.deviceConfigIndex);
            ConfigElement device = fileset.getConfigData("device");
            new DeviceIndexConfig(device, this.deviceConfigIndex);
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * Picks the device config index key for PDE server values, first match wins: the lte key when
     * the model-name check returns false, then the manufacturer key when the lowercased build
     * manufacturer contains its name, then the legacy key when the device profile reports it, else
     * the default key.
     */
    private String selectDeviceKey() {
        if (!AddressFormatter.checkDeviceModels("VS410PP, VS840PP, ADR6330VW, SCHI500, ADR6300, ADR6325, ADR6350, C771")) {
            return this.lteKey;
        }
        if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            return this.samsungKey;
        }
        if (AppContext.getInstance().getDeviceProfile().isMotoLegacy()) {
            return this.motoKey;
        }
        return this.defaultKey;
    }

    /**
     * Reads the sync timer from the device element; a -1 result sends it to the admin element of
     * fileset id 1, which is fetched directly rather than through openFileset.
     */
    private synchronized void loadDeviceTimeout() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("device");
            SyncConfig config = new SyncConfig(element);
            this.networkTimeout = config.getSyncTimer();
            Logger.info(this, "reading " + this.networkTimeout + "from device config");
            if (this.networkTimeout == -1) {
                ConfigElement element2 = AppContext.getInstance().getFilesetManager().getHandler()
                        .getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(1)))
                        .getConfigData("admin");
                SyncConfig config2 = new SyncConfig(element2);
                this.networkTimeout = config2.getSyncTimer();
                Logger.info(this, "reading " + this.networkTimeout + "from default admin config");
            }
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * One AdminPositionConfig serves both getCenterPoint and getAdminRoutes; reset sets it to null
     * so both reload together.
     */
    private synchronized void loadAdminPosition() {
        try {
            Fileset fileset = openFileset(1);
            ConfigElement element = fileset.getConfigData("admin");
            this.adminConfig = new AdminPositionConfig(element);
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    private synchronized void loadRsaPhoneNumberConfig() {
        try {
            Fileset fileset = openFileset(1);
            ConfigElement element = fileset.getConfigData("admin");
            this.rsaPhoneNumberConfig = new RsaPhoneNumberConfig(element);
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * The parsed MapTypeConfig is kept whole and getMapTypes asks it for its type table on each
     * call.
     */
    private synchronized void loadMapTypeConfig() {
        try {
            Fileset fileset = openFileset(1);
            ConfigElement element = fileset.getConfigData("admin");
            this.mapTypeConfig = new MapTypeConfig(element);
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * Loaded on first use by findCameraProfile; reset does not clear it.
     */
    private synchronized void loadCameraConfig() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("config");
            this.cameraConfig = new CameraConfig(element);
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * An icon source that reports isEmpty for the device element is replaced by the one built from
     * the config element.
     */
    private synchronized void loadIconSource() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("device");
            this.iconSource = new IconSourceConfig(element);
            if (this.iconSource.isEmpty()) {
                ConfigElement element2 = fileset.getConfigData("config");
                this.iconSource = new IconSourceConfig(element2);
            }
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * Catches every Exception, so any parse or getter failure ends here and is logged with its
     * stack.
     */
    private synchronized void loadStoragePaths() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("device");
            EnhanceContentPathConfig content = new EnhanceContentPathConfig(element);
            // The map is assigned before it is filled, so an exception from a later content getter
            // leaves a partly filled map; the path getters then return null for the missing keys
            // and do not reload, because the field is no longer null.
            this.storagePaths = new HashMap();
            this.storagePaths.put("root", content.getDriverRootPath());
            this.storagePaths.put("exclude", content.getDriverExcludePath());
            this.storagePaths.put("work", content.getWorkPath());
            this.storagePaths.put("sar", content.getSarPath());
            this.storagePaths.put("ondemand", content.getCacheSize());
            this.storagePaths.put("overhead", content.getOverheadSignCacheSize());
            this.storagePaths.put("limit", content.getMinimumLimit());
            fileset.clearCache();
        } catch (Exception fse) {
            Logger.logException(fse);
            Logger.error(this, fse.getMessage());
        }
    }

    /**
     * A failed read leaves carouselConfig null, so getCarouselInterval returns its fallback and
     * reloads on the next call.
     */
    private void loadCarouselConfig() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("config");
            this.carouselConfig = new CarouselConfig(element);
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * The config is created empty and then filled by load, so a failure inside load leaves
     * poiImageConfig non-null but partly filled, and the POI cache getters will not reload it.
     */
    private void loadPoiImageConfig() {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement element = fileset.getConfigData("config");
            this.poiImageConfig = new PoiImageConfig();
            this.poiImageConfig.load(element);
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    /**
     * The inner null check repeats the getters' check under the lock, so a thread that waited for
     * another's load does not read the fileset again.
     */
    private synchronized void loadSpeedLimitsConfig() {
        try {
            if (this.speedLimitsConfig == null) {
                Fileset fileset = openFileset(9);
                ConfigElement element = fileset.getConfigData("device");
                this.speedLimitsConfig = new SpeedLimitsConfig(element);
                // Limits that read as unlimited for the device element are replaced by those of
                // the config element.
                if (this.speedLimitsConfig.isUnlimited()) {
                    ConfigElement element2 = fileset.getConfigData("config");
                    this.speedLimitsConfig = new SpeedLimitsConfig(element2);
                }
                fileset.clearCache();
            }
        } catch (Exception fse) {
            Logger.logException(fse);
            Logger.error(this, fse.getMessage());
        }
    }

    /**
     * Resolves the fileset registered under the path id and sets the encoding from the fileset
     * paths on its property before returning it. Methods here that call getFileset directly skip
     * this encoding step.
     */
    private Fileset openFileset(int id) throws FilesetException {
        Fileset fileset = AppContext.getInstance().getFilesetManager().getHandler().getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(id)));
        fileset.getProperty().setEncoding(AppContext.getInstance().getFilesetPaths().getEncoding());
        return fileset;
    }

    /**
     * Returns null for an empty uri without opening any fileset, and null when the file is missing
     * or cannot be decoded. An OutOfMemoryError while decoding is logged, records an error state
     * through TripUtils and gives null; a FilesetException becomes AppException code 2, which
     * loadBitmapSafe turns into null.
     */
    private synchronized Bitmap loadLocalBitmap(String uri) throws AppException {
        Bitmap bm = null;
        if (uri.length() != 0) {
            try {
                Fileset fileset = AppContext.getInstance().getFilesetManager().getHandler().getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(7)));
                byte[] data = fileset.getFileData(uri);
                fileset.clearCache();
                if (data != null) {
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (OutOfMemoryError e) {
                TripUtils.setErrorState(-1);
                Logger.error("bitmap out of memory", e.toString());
                Logger.logException(e);
            } catch (FilesetException e) {
                throw new AppException(2, this, e);
            }
        }
        return bm;
    }

    /**
     * Reloads all TPS tables while the phone table is null; it stays null after a failed load, and
     * the next call tries again.
     */
    public Hashtable getPhoneFormats() {
        if (this.phoneFormats == null) {
            loadTpsTables();
        }
        return this.phoneFormats;
    }

    /**
     * -1 when the index could not be built, otherwise the index the DeviceConfigIndex reports.
     */
    public int getDeviceIndex() {
        if (this.deviceConfigIndex == null) {
            loadDeviceConfigIndex();
        }
        return this.deviceConfigIndex == null ? -1 : this.deviceConfigIndex.getIndex();
    }

    /**
     * A -1 value triggers a load attempt on each call; a value still -1 afterwards yields 60000
     * without being stored, so a later call reads the fileset again.
     */
    public int getNetworkTimeout() {
        if (this.networkTimeout == -1) {
            loadDeviceTimeout();
        }
        if (this.networkTimeout == -1) {
            return 60000;
        }
        return this.networkTimeout;
    }

    /**
     * Returns a new two-element array ordered longitude then latitude; {-999, -999} marks an admin
     * position that could not be loaded.
     */
    public float[] getCenterPoint() {
        if (this.adminConfig == null) {
            loadAdminPosition();
        }
        float[] f = {-999.0f, -999.0f};
        return this.adminConfig != null ? new float[]{this.adminConfig.getCenterLon(), this.adminConfig.getCenterLat()} : f;
    }

    /**
     * A failed load gives a new empty list each call instead of null.
     */
    public List getAdminRoutes() {
        if (this.adminConfig == null) {
            loadAdminPosition();
        }
        List routes = new ArrayList();
        return this.adminConfig != null ? this.adminConfig.getRoutes() : routes;
    }

    /**
     * Loads on first use; a failed load is retried on the next call because the field stays null.
     */
    public String getRsaPhoneNumber() {
        if (this.rsaPhoneNumberConfig == null) {
            loadRsaPhoneNumberConfig();
        }
        // Null when the roadside phone number config cannot be loaded.
        return this.rsaPhoneNumberConfig != null ? this.rsaPhoneNumberConfig.getPhoneNumber() : null;
    }

    /**
     * A failed load gives a new empty map each call instead of null.
     */
    public HashMap getMapTypes() {
        if (this.mapTypeConfig == null) {
            loadMapTypeConfig();
        }
        HashMap types = new HashMap();
        return this.mapTypeConfig != null ? this.mapTypeConfig.getTypes() : types;
    }

    /**
     * Only these caches are cleared. Nav values, TPS tables, storage paths, the device index,
     * voice readers, mapConfig and the other fields keep their values. A later getMapScales or
     * getZoomLevel call reloads the map config and also replaces mapConfig.
     */
    public void reset() {
        this.countryNames = null;
        this.countryCodes = null;
        this.countryCode = null;
        this.adminSettings = null;
        this.mapScales = null;
        this.zoomLevels = null;
        this.categoryConfig = null;
        this.weatherItems = null;
        this.adminConfig = null;
        this.mapTypeConfig = null;
        this.categories = null;
    }

    public Hashtable getCountryPhoneNumbers() {
        // countryPhoneNumbers starts empty rather than null, so emptiness is the reload test. An empty
        // phone-number table in the fileset makes every call reread all four TPS tables.
        if (this.countryPhoneNumbers.size() == 0) {
            loadTpsTables();
        }
        return this.countryPhoneNumbers;
    }

    /**
     * Synchronized with the loaders, so callers block while another thread loads; the map scales
     * and zoom levels are refreshed by the same load.
     */
    public synchronized AdminSettings getMapConfig() {
        if (this.mapConfig == null) {
            Logger.debug("getMapConfigInfo", "getMapConfigInfo time=" + System.currentTimeMillis());
            loadMapConfig();
        }
        return this.mapConfig;
    }

    /**
     * Package-private accessor behind getConfigInt and getSettings; null when the config element
     * could not be parsed.
     */
    Hashtable getConfigTable() {
        if (this.configTable == null) {
            loadConfigTable();
        }
        return this.configTable;
    }

    /**
     * Reads guidancefont.ttf from fileset id 12 on each call and lets a FilesetException reach the
     * caller.
     */
    public byte[] getGuidanceFont() throws FilesetException {
        FilesetProperty prop = new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(12));
        Fileset fileset = AppContext.getInstance().getFilesetManager().getHandler().getFileset(prop);
        return fileset.getFileData("guidancefont.ttf");
    }

    /**
     * Reads distance.tps from fileset id 10 on every call. A FilesetException is logged and turned
     * into a NullPointerException, so callers see an unchecked exception rather than a null
     * return.
     */
    public ConfigElement getDistanceConfig() {
        try {
            Fileset fileset = AppContext.getInstance().getFilesetManager().getHandler().getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(10)));
            ConfigElement element = fileset.getConfigData("distance.tps");
            fileset.clearCache();
            return element;
        } catch (FilesetException fse) {
            Logger.error(this, fse.getMessage());
            throw new NullPointerException("DistanceConfig object is NULL");
        }
    }

    /**
     * All seven path and size getters share one load; each returns null when loading failed before
     * the map was created.
     */
    public String getRootPath() {
        if (this.storagePaths == null) {
            loadStoragePaths();
        }
        return this.storagePaths == null ? null : (String) this.storagePaths.get("root");
    }

    public String getExcludePath() {
        if (this.storagePaths == null) {
            loadStoragePaths();
        }
        return this.storagePaths == null ? null : (String) this.storagePaths.get("exclude");
    }

    public String getWorkPath() {
        if (this.storagePaths == null) {
            loadStoragePaths();
        }
        return this.storagePaths == null ? null : (String) this.storagePaths.get("work");
    }

    public String getSarPath() {
        if (this.storagePaths == null) {
            loadStoragePaths();
        }
        return this.storagePaths == null ? null : (String) this.storagePaths.get("sar");
    }

    public String getOnDemandCacheSize() {
        if (this.storagePaths == null) {
            loadStoragePaths();
        }
        return this.storagePaths == null ? null : (String) this.storagePaths.get("ondemand");
    }

    public String getOverheadSignCacheSize() {
        if (this.storagePaths == null) {
            loadStoragePaths();
        }
        return this.storagePaths == null ? null : (String) this.storagePaths.get("overhead");
    }

    public String getMinimumLimit() {
        if (this.storagePaths == null) {
            loadStoragePaths();
        }
        return this.storagePaths == null ? null : (String) this.storagePaths.get("limit");
    }

    /**
     * Reads the device element on each call until landmarkSettings is non-null; there is no
     * fallback to the config element here.
     */
    public BuildingLandmarkSettings getLandmarkSettings() {
        try {
            if (this.landmarkSettings == null) {
                Fileset fileset = openFileset(9);
                ConfigElement element = fileset.getConfigData("device");
                BuildingLandmarkConfig config = new BuildingLandmarkConfig(element);
                this.landmarkSettings = config.getLandmarkSettings();
            }
        } catch (Exception fse) {
            Logger.logException(fse);
            Logger.error(this, fse.getMessage());
        }
        return this.landmarkSettings;
    }

    public int getCarouselInterval() {
        if (this.carouselConfig == null) {
            loadCarouselConfig();
        }
        return this.carouselConfig != null ? this.carouselConfig.getInterval() : 5000;
    }

    /**
     * -1 when no speed limits config could be built.
     */
    public int getSpeedLimitsCacheSize() {
        if (this.speedLimitsConfig == null) {
            loadSpeedLimitsConfig();
        }
        return this.speedLimitsConfig == null ? -1 : this.speedLimitsConfig.getCacheSize();
    }

    /**
     * null when no speed limits config could be built; otherwise the path the config reports.
     */
    public String getSpeedLimitsPath() {
        if (this.speedLimitsConfig == null) {
            loadSpeedLimitsConfig();
        }
        return this.speedLimitsConfig == null ? null : this.speedLimitsConfig.getSpeedLimitsPath();
    }

    /**
     * Caches the config of the catconfig element in fileset id 4, passing the context and the
     * fileset's name to CategoryConfig. Any exception gives null without caching, so the next call
     * reads again.
     */
    public synchronized CategoryConfig getCategoryConfig() {
        CategoryConfig categoryConfig;
        if (this.categoryConfig != null) {
            categoryConfig = this.categoryConfig;
        } else {
            try {
                Fileset fileset = openFileset(4);
                ConfigElement element = fileset.getConfigData("catconfig");
                this.categoryConfig = new CategoryConfig(element, this.context, fileset.getProperty().getName());
                fileset.clearCache();
                categoryConfig = this.categoryConfig;
            } catch (Exception fse) {
                Logger.logException(fse);
                Logger.error(this, "getCategories error with " + fse);
                categoryConfig = null;
            }
        }
        return categoryConfig;
    }

    /**
     * Reads the named file from the image path on each call without caching the bitmap; null when
     * the file is absent, cannot be decoded, is too large to decode or the fileset fails.
     */
    public Bitmap getImageBitmap(String name) {
        Bitmap bm = null;
        try {
            FilesetProperty prop = new FilesetProperty(AppContext.getInstance().getFilesetPaths().getImagePath());
            Fileset fileset = AppContext.getInstance().getFilesetManager().getHandler().getFileset(prop);
            byte[] data = fileset.getFileData(name);
            fileset.clearCache();
            if (data != null) {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (OutOfMemoryError oome) {
            Logger.error("bitmap out of memory", oome.toString());
            Logger.logException(oome);
        } catch (FilesetException fse) {
            Logger.error(this, fse.getMessage());
        }
        return bm;
    }

    /**
     * Chooses the icon folder from DebugFlags.categoryDisplayNames, whose rows hold a language
     * prefix and a folder: the first row whose prefix starts the language wins, so an earlier
     * shorter prefix hides a later longer one. No match gives null without touching any fileset.
     */
    public Bitmap getLocalizedBitmap(String filename, String language) {
        String folder = null;
        Object[][] categoryDisplayNames = DebugFlags.categoryDisplayNames;
        int count = categoryDisplayNames.length;
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            }
            Object[] categoryDisplayName = categoryDisplayNames[index];
            if (language.startsWith((String) categoryDisplayName[0])) {
                folder = (String) categoryDisplayName[1];
                break;
            }
            index++;
        }
        Bitmap bm = null;
        if (folder != null) {
            try {
                // The fileset path is the branded icons path with the folder appended directly,
                // with no separator added here.
                Fileset fileset = AppContext.getInstance().getFilesetManager().getHandler().getFileset(new FilesetProperty(NavigationConstants.BRANDED_ICONS_PATH + folder));
                // The file name is the given name, an underscore and the icon size in upper case:
                // name gas with icon size hdpi reads gas_HDPI.
                byte[] data = fileset.getFileData(new StringBuffer(filename).append('_').append(DebugFlags.iconSize.toUpperCase()).toString());
                fileset.clearCache();
                if (data != null) {
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (OutOfMemoryError oome) {
                Logger.error("bitmap out of memory", oome.toString());
                Logger.logException(oome);
            } catch (FilesetException fse) {
                Logger.error(this, fse.getMessage());
            }
        }
        return bm;
    }

    /**
     * Reads the config element of fileset id 9 on each call and returns its ped-nav-config or
     * nav-config child. A fileset failure and a ConfigException from the child lookup both become
     * a NullPointerException, so callers get an unchecked exception rather than null.
     */
    public synchronized ConfigElement getNavConfig(boolean isPedestrian) {
        try {
            Fileset fileset = openFileset(9);
            ConfigElement configData = fileset.getConfigData("config");
            if (isPedestrian) {
                return configData.getElement("ped-nav-config");
            }
            return configData.getElement("nav-config");
        } catch (FilesetException fse) {
            Logger.error(this, fse.getMessage());
            throw new NullPointerException("NavConfig object is NULL");
        } catch (ConfigException ce) {
            Logger.error(this, ce.getMessage());
            throw new NullPointerException("NavConfig object is NULL");
        }
    }

    /**
     * Looks up the profile for an index and key pair in the cached camera config, loading that
     * config on first use.
     */
    CameraProfile findCameraProfile(int index, int key) {
        if (this.cameraConfig == null) {
            loadCameraConfig();
        }
        return this.cameraConfig.findSetting(index, key);
    }

    /**
     * Looks up the icon at the index in the cached icon source, loading the source on first use.
     */
    IconEntry getIconAt(int index) {
        if (this.iconSource == null) {
            loadIconSource();
        }
        return this.iconSource.getIcon(index);
    }

    /**
     * The view id picks the accuracy domain through getRouteMode, so view carousel builds the
     * request of the accurate device entry.
     */
    public LocationFixConfig buildRouteRequestForView(String viewId, boolean flag) {
        return buildRouteRequest(getRouteMode(viewId), flag);
    }

    /**
     * Uses the handler the caller passes rather than AppContext's, and reads directions from
     * fileset id 2 on each call.
     */
    IConfigData getDirectionsConfig(FilesetHandler fh) throws FilesetException {
        Fileset fileset = fh.getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(2)));
        ConfigElement se = fileset.getConfigData("directions");
        fileset.clearCache();
        return se;
    }

    /**
     * Loads when either cache is null, then copies into the caller's collections; entries the
     * caller already holds stay, and putAll replaces values under matching keys.
     */
    public void fillAdminMaps(Map map, List vlist) {
        if (this.countryNames == null || this.countryCodes == null) {
            loadAdminMap();
        }
        map.putAll(this.countryNames);
        vlist.addAll(this.countryCodes);
    }

    /**
     * Loads the POI image config on first use and asks it for the thread count of the network
     * kind.
     */
    public int getPoiDownloadThreadCount(boolean isNetwork) {
        if (this.poiImageConfig == null) {
            loadPoiImageConfig();
        }
        return this.poiImageConfig.getDownloadThreadCount(isNetwork);
    }

    /**
     * Wraps loadLocalBitmap so callers never receive its AppException; the error is logged and the
     * result is null.
     */
    public Bitmap loadBitmapSafe(String uri) {
        Bitmap bm;
        try {
            bm = loadLocalBitmap(uri);
        } catch (AppException ae) {
            Logger.error(this, ae.getMessage());
            Logger.logException(ae);
            bm = null;
        }
        return bm;
    }

    /**
     * Looks up the fix request for the domain in the device config index and attaches PDE server
     * details. When usePdeConfig is set in preferences, the server string is the preference URL, a
     * colon and the port, so URL u and port p give u:p, with app id and password and the last flag
     * false. Otherwise the device key's five index values fill the server info with the flag true.
     * null is returned when the index could not be built.
     */
    public LocationFixConfig buildRouteRequest(String domain, boolean flag) {
        LocationFixConfig request = null;
        if (this.deviceConfigIndex == null) {
            loadDeviceConfigIndex();
        }
        if (this.deviceConfigIndex != null) {
            request = this.deviceConfigIndex.findDevice(domain);
            PdeServerInfo pdeConfig = null;
            if (AppPreferences2.getInstance(this.context).usePdeConfig()) {
                StringBuilder appendUrl = new StringBuilder().append(AppPreferences2.getInstance(this.context).getPdeUrl()).append(":");
                String appPort = AppPreferences2.getInstance(this.context).getPdePort();
                String appId = AppPreferences2.getInstance(this.context).getPdeAppId();
                String appPw = AppPreferences2.getInstance(this.context).getPdePass();
                pdeConfig = new PdeServerInfo(appendUrl.append(appPort).toString(), appId, appPw, null, null, false);
            } else if (this.deviceConfigIndex.findDeviceValues(selectDeviceKey()) != null) {
                String[] values = this.deviceConfigIndex.findDeviceValues(selectDeviceKey());
                pdeConfig = new PdeServerInfo(values[0], values[1], values[2], values[3], values[4], true);
            }
            request.pdeConfig = pdeConfig;
        }
        return request;
    }

    /**
     * Reads images.tps from fileset id 10 through the caller's handler on each call.
     */
    IConfigData getImagesConfig(FilesetHandler fh) throws FilesetException {
        Fileset fileset = fh.getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(10)));
        ConfigElement se = fileset.getConfigData("images.tps");
        fileset.clearCache();
        return se;
    }

    /**
     * Built once and cached even when empty; reset clears it. Each custom POI name from
     * preferences maps to a fileset name, names without an installed fileset are skipped, and a
     * fileset that fails to read is logged and skipped, so the list can be shorter than the
     * preference list while keeping its order.
     */
    public synchronized List getCategoryList() {
        if (this.categories != null) {
            return this.categories;
        }
        this.categories = new ArrayList();
        for (String category : AppPreferences2.getInstance(this.context).getAvailableCustomPois()) {
            FilesetProperty prop = new FilesetProperty(AddressFormatter.getFilesetName(category));
            if (AppContext.fromContext(this.context).getFilesetManager().hasFileset(prop)) {
                try {
                    Fileset fileset = AppContext.getInstance().getFilesetManager().getHandler().getFileset(prop);
                    // Sets the configured encoding as openFileset does, since this fileset is
                    // fetched by name rather than by id.
                    fileset.getProperty().setEncoding(AppContext.getInstance().getFilesetPaths().getEncoding());
                    ConfigElement element = fileset.getConfigData("config.tps");
                    this.categories.add(new CategoryConfig(element, this.context, prop.getName()));
                    fileset.clearCache();
                } catch (FilesetException fse) {
                    Logger.logException(fse);
                    Logger.error(this, "getCategories error with " + fse.getMessage());
                } catch (AppException ex) {
                    Logger.logException(ex);
                    Logger.error(this, "getCategories error with " + ex.getMessage());
                }
            }
        }
        return this.categories;
    }

    /**
     * Loads the POI image config on first use and asks it for the thumbnail cache size of the
     * network kind.
     */
    public int getPoiThumbnailCacheSize(boolean isNetwork) {
        if (this.poiImageConfig == null) {
            loadPoiImageConfig();
        }
        return this.poiImageConfig.getThumbnailCacheSize(isNetwork);
    }

    /**
     * A failed load leaves weatherItems null, so null is returned and the next call tries again;
     * reset also clears it.
     */
    public List getWeatherItems() {
        if (this.weatherItems != null) {
            return this.weatherItems;
        }
        loadWeatherItems();
        return this.weatherItems;
    }

    /**
     * The element name embeds the language code from the fileset paths: code en reads
     * voices-en.tps.
     */
    IConfigData getVoiceConfig(FilesetHandler fh) throws FilesetException {
        Fileset fileset = fh.getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(10)));
        ConfigElement se = fileset.getConfigData("voices-" + AppContext.getInstance().getFilesetPaths().getLanguageCode() + ".tps");
        fileset.clearCache();
        return se;
    }

    /**
     * Reads raw bytes from fileset id 5 on each call; a FilesetException becomes AppException code
     * 2, as in loadLocalBitmap.
     */
    byte[] loadRawFile(String uri) throws AppException {
        try {
            Fileset fileset = AppContext.getInstance().getFilesetManager().getHandler().getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(5)));
            byte[] data = fileset.getFileData(uri);
            fileset.clearCache();
            return data;
        } catch (FilesetException e) {
            throw new AppException(2, this, e);
        }
    }

    /**
     * -1 when the table or the name is missing. With the built-in table from loadMapConfig, city
     * gives 6 and an unlisted name such as street gives -1.
     */
    public int getZoomLevel(String name) {
        if (this.zoomLevels == null) {
            loadMapConfig();
        }
        Integer level = this.zoomLevels == null ? null : (Integer) this.zoomLevels.get(name);
        return level == null ? -1 : level;
    }

    /**
     * Loads the POI image config on first use and asks it for the large image cache size of the
     * network kind.
     */
    public int getPoiLargeCacheSize(boolean isNetwork) {
        if (this.poiImageConfig == null) {
            loadPoiImageConfig();
        }
        return this.poiImageConfig.getLargeCacheSize(isNetwork);
    }

    /**
     * A null scale list triggers a full map config load, which also replaces mapConfig and the
     * zoom levels.
     */
    public List getMapScales() {
        if (this.mapScales != null) {
            return this.mapScales;
        }
        loadMapConfig();
        return this.mapScales;
    }

    /**
     * Reads ttfmapping.tps from fileset id 10 through the caller's handler on each call.
     */
    IConfigData getTtfMapping(FilesetHandler fh) throws FilesetException {
        Fileset fileset = fh.getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(10)));
        ConfigElement se = fileset.getConfigData("ttfmapping.tps");
        fileset.clearCache();
        return se;
    }

    /**
     * Loads the POI image config on first use and asks it for the details cache size of the
     * network kind.
     */
    public int getPoiDetailsCacheSize(boolean isNetwork) {
        if (this.poiImageConfig == null) {
            loadPoiImageConfig();
        }
        return this.poiImageConfig.getPoiDetailsCacheSize(isNetwork);
    }

    /**
     * null both when the readers could not be loaded, which is logged, and when the id is not
     * listed.
     */
    public VoiceLanguage getVoiceReader(String id) {
        if (this.voiceReaders == null) {
            loadVoiceReaders();
        }
        if (this.voiceReaders == null) {
            Logger.error(this, "Populate mVoiceReader failed");
            return null;
        }
        return (VoiceLanguage) this.voiceReaders.getLanguages().get(id);
    }

    /**
     * Reads hovmapping.tps from fileset id 10 through the caller's handler on each call.
     */
    IConfigData getHovMapping(FilesetHandler fh) throws FilesetException {
        Fileset fileset = fh.getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getPath(10)));
        ConfigElement se = fileset.getConfigData("hovmapping.tps");
        fileset.clearCache();
        return se;
    }

    /**
     * An empty or absent decimal-separator falls back to a comma.
     */
    public String getDecimalSeparator() {
        if (this.adminSettings == null) {
            loadAdminSettings();
        }
        String sep = this.adminSettings == null ? null : (String) this.adminSettings.get("decimal-separator");
        if (sep == null || sep.length() == 0) {
            return ",";
        }
        return sep;
    }

    /**
     * Reads voice_properties.tps from the voice properties path rather than a numbered one.
     */
    IConfigData getVoiceProperties(FilesetHandler fh) throws FilesetException {
        Fileset fileset = fh.getFileset(new FilesetProperty(AppContext.getInstance().getFilesetPaths().getVoicePropertiesPath()));
        ConfigElement se = fileset.getConfigData("voice_properties.tps");
        fileset.clearCache();
        return se;
    }

    /**
     * An empty or absent time-separator falls back to a colon.
     */
    public String getTimeSeparator() {
        if (this.adminSettings == null) {
            loadAdminSettings();
        }
        String sep = this.adminSettings == null ? null : (String) this.adminSettings.get("time-separator");
        if (sep == null || sep.length() == 0) {
            return ":";
        }
        return sep;
    }

    /**
     * Maps a view id to a GPS accuracy domain: initialnav and message give normal, carousel gives
     * accurate, and every other id, null included, gives fast.
     */
    public String getRouteMode(String viewId) {
        if ("initialnav".equals(viewId) || "message".equals(viewId)) {
            return "normal";
        }
        if ("carousel".equals(viewId)) {
            return "accurate";
        }
        return "fast";
    }

    /**
     * The lookup pair starts with the AGPS key when the device profile has AGPS enabled and the
     * SGPS key otherwise; null when the index is unavailable.
     */
    public Integer getStyleId(String styleName) {
        if (this.deviceConfigIndex == null) {
            loadDeviceConfigIndex();
        }
        String styleKey = this.sgpsKey;
        if (AppContext.getInstance().getDeviceProfile().isAgpsEnabled()) {
            styleKey = this.agpsKey;
        }
        return this.deviceConfigIndex == null ? null : this.deviceConfigIndex.findDeviceCode(new Pair(styleKey, styleName));
    }

    /**
     * Reads names from config.tps in fileset id 0. A failure returns null and leaves configList
     * unset, so the next call reads again; getSupportedLocales supplies en-US in that case.
     */
    public synchronized List getConfigList() {
        if (this.configList != null) {
            return this.configList;
        }
        try {
            Fileset fileset = openFileset(0);
            ConfigElement element = fileset.getConfigData("config.tps");
            NameListConfig names = new NameListConfig(element);
            this.configList = names.getNames();
            fileset.clearCache();
        } catch (FilesetException ex) {
            Logger.error(this, ex.getMessage());
            return null;
        } catch (AppException ex) {
            Logger.error(this, ex.getMessage());
            return null;
        }
        return this.configList;
    }

    /**
     * The admin map is loaded only when no country code is cached yet. "USA" stands in when it
     * gives no default country.
     */
    public String getCountryCode() {
        if (this.countryCode == null) {
            loadAdminMap();
            if (this.countryCode == null || this.countryCode.length() == 0) {
                this.countryCode = "USA";
            }
        }
        return this.countryCode;
    }

    /**
     * null when the titles could not be loaded or the key is absent.
     */
    public String getPropertyValue(String key) {
        if (this.bundleTitles == null) {
            loadBundleTitles();
        }
        if (this.bundleTitles == null) {
            return null;
        }
        return (String) this.bundleTitles.get(key);
    }

    /**
     * Negative means unread, so a value below zero in the config itself makes every call reload
     * the nav config.
     */
    public float getMsvh() {
        if (this.msvh < 0.0f) {
            loadNavConfig();
        }
        return this.msvh;
    }

    public int getDefaultPoiCount() {
        if (this.defaultPoiCount < 0) {
            loadNavConfig();
        }
        return this.defaultPoiCount;
    }

    public int getSarHeightLandscape() {
        if (this.sarHeightLandscape < 0) {
            loadNavConfig();
        }
        return this.sarHeightLandscape;
    }

    public int getSarHeightPortrait() {
        if (this.sarHeightPortrait < 0) {
            loadNavConfig();
        }
        return this.sarHeightPortrait;
    }

    public int getSarScalingPercentageLandscape() {
        if (this.sarScalingPercentageLandscape < 0) {
            loadNavConfig();
        }
        return this.sarScalingPercentageLandscape;
    }

    public int getSarScalingPercentagePortrait() {
        if (this.sarScalingPercentagePortrait < 0) {
            loadNavConfig();
        }
        return this.sarScalingPercentagePortrait;
    }

    /**
     * Only a stored value of exactly 1 counts as enabled; -1 after a failed load and 0 both give
     * false.
     */
    public boolean isSarScalingEnabled() {
        if (this.sarScalingEnabled < 0) {
            loadNavConfig();
        }
        return this.sarScalingEnabled == 1;
    }

    public int getSarPaddingLeftRightLandscape() {
        if (this.sarPaddingLeftRightLandscape < 0) {
            loadNavConfig();
        }
        return this.sarPaddingLeftRightLandscape;
    }

    public int getSarPaddingLeftRightPortrait() {
        if (this.sarPaddingLeftRightPortrait < 0) {
            loadNavConfig();
        }
        return this.sarPaddingLeftRightPortrait;
    }

    public int getMinBrightnessValue() {
        if (this.minBrightnessValue < 0) {
            loadNavConfig();
        }
        return this.minBrightnessValue;
    }

    public int getMaxBrightnessValue() {
        if (this.maxBrightnessValue < 0) {
            loadNavConfig();
        }
        return this.maxBrightnessValue;
    }

    public int getDefaultBrightnessValue() {
        if (this.defaultBrightnessValue < 0) {
            loadNavConfig();
        }
        return this.defaultBrightnessValue;
    }

    /**
     * Checks only its own field, so with names cached and codes null only getAdminList reloads;
     * any reload replaces all three admin fields.
     */
    public Map getAdminMap() {
        if (this.countryNames == null) {
            loadAdminMap();
        }
        return this.countryNames;
    }

    public List getAdminList() {
        if (this.countryCodes == null) {
            loadAdminMap();
        }
        return this.countryCodes;
    }

    /**
     * Comes from preferences, not from the fileset that getServletMappings rereads.
     */
    public Hashtable getStoredServletMappings() {
        AppPreferences2 prefs = AppPreferences2.getInstance(this.context);
        return prefs.getServletMappings();
    }

    public Hashtable getServletMappings() {
        return loadServletMappings();
    }

    /**
     * Reloads all TPS tables while the address table is null.
     */
    public Hashtable getAddressFormats() {
        if (this.addressFormats == null) {
            loadTpsTables();
        }
        return this.addressFormats;
    }

    /**
     * Reloads all TPS tables while the metric code table is null.
     */
    public Hashtable getMetricCodes() {
        if (this.metricCodes == null) {
            loadTpsTables();
        }
        return this.metricCodes;
    }

    /* ------------------------------------------------------------------
     * The names the settings, the location manager, the searches and the
     * preference screens read these values under.
     * ------------------------------------------------------------------ */

    /** An integer of the config table ("property" name/value); def when absent or malformed. */
    public int getConfigInt(String key, int def) {
        // Surrounding blanks are trimmed before parsing: " 45 " gives 45, while 4.5 or abc logs an
        // error and gives def.
        Hashtable table = getConfigTable();
        Object value = table == null ? null : table.get(key);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            Logger.error(this, "bad config value " + key + "=" + value);
            return def;
        }
    }

    /**
     * The fix settings of an accuracy name ("fast", "normal", "accurate", "tracking", ...) with
     * the PDE server to use. A name the config does not list gets 100 m within 30 s.
     */
    public GpsFixSettings getProfile(String accuracyName, boolean flag) {
        if (this.deviceConfigIndex == null) {
            loadDeviceConfigIndex();
        }
        // A name the index lacks, or an index that could not be built, gets fresh settings with
        // that name as mode.
        GpsFixSettings settings = this.deviceConfigIndex == null ? null : this.deviceConfigIndex.findSettings(accuracyName);
        if (settings == null) {
            settings = new GpsFixSettings();
            settings.mode = accuracyName;
            settings.accuracy = 100;
            settings.timeoutMs = 30000;
        }
        // oneShot is set on every result: false only for tracking, true for any other name.
        settings.oneShot = !"tracking".equals(accuracyName);
        // The PDE details come from buildRouteRequest for the same name, so the index's fix
        // request is looked up too; pdeInfo is null when the index is unavailable.
        LocationFixConfig request = buildRouteRequest(accuracyName, flag);
        settings.pdeInfo = request == null ? null : request.pdeConfig;
        return settings;
    }

    public GpsFixSettings getSettingsFor(String accuracyName, boolean flag) {
        return getProfile(accuracyName, flag);
    }

    /**
     * The accuracy level a request of this name asks the provider for: the route mode the name
     * maps to ("accurate", "normal" or "fast").
     */
    public String getAccuracySetting(String accuracyName) {
        // Other names go through getRouteMode: carousel gives accurate, and tracking, like any
        // unlisted name, gives fast.
        if ("accurate".equals(accuracyName) || "normal".equals(accuracyName) || "fast".equals(accuracyName)) {
            return accuracyName;
        }
        return getRouteMode(accuracyName);
    }

    /** How long a cached fix may be reused ("gps-cache-timeout" ms, default 30000). */
    public long getCacheTimeoutMs() {
        // The int from getConfigInt widens to long.
        return getConfigInt("gps-cache-timeout", 30000);
    }

    /** The distance between the positions the GPS history keeps ("gps-history-distance" m, default 10). */
    public double getHistoryDistance() {
        // The int widens to double, so a fractional config value such as 7.5 fails to parse and
        // gives 10.
        return getConfigInt("gps-history-distance", 10);
    }

    /** How many results a search page holds ("result-slice-size", default 10). */
    public int getResultSliceSize() {
        return getConfigInt("result-slice-size", 10);
    }

    /** The highest zoom level the route screens zoom in to. */
    public int getMinZoom() {
        AdminSettings settings = getMapConfig();
        // Falls back to 16 when the map config cannot be loaded.
        return settings == null ? 16 : settings.maxZoom;
    }

    /** The lowest zoom level the route screens zoom out to. */
    public int getMaxZoom() {
        AdminSettings settings = getMapConfig();
        // Falls back to 2 when the map config cannot be loaded.
        return settings == null ? 2 : settings.minZoom;
    }

    public Bitmap getBitmap(String uri) {
        return loadBitmapSafe(uri);
    }

    public BuildingLandmarkSettings getBuildingLandmarkSettings() {
        return getLandmarkSettings();
    }

    public CameraProfile getCameraProfile(int zoomLevel, int direction) {
        return findCameraProfile(zoomLevel, direction);
    }

    /** The top-level POI category at this index of the category config; null past the end. */
    public PoiCategory getCategory(int index) {
        // Builds a new PoiCategory on each call from the root's child at that index; a negative or
        // too-large index gives null, so with three children index 3 gives null.
        CategoryConfig config = getCategoryConfig();
        if (config == null || config.getRootCategory() == null || index < 0
                || index >= config.getRootCategory().getChildCount()) {
            return null;
        }
        CategoryNode node = config.getRootCategory().getChild(index);
        return new PoiCategory(index, node.getCode(), node.getName());
    }

    /** The category of this code in the category config; null when unknown. */
    public CategoryNode getCategory(String code) {
        CategoryConfig config = getCategoryConfig();
        // findCategory is reached only with a loaded config and a non-null code.
        return config == null || code == null ? null : config.findCategory(code);
    }

    public List getCategoryConfigs() {
        return getCategoryList();
    }

    /** The names of the custom POI categories, in the order of getCategoryList. */
    public List getCategoryNameList() {
        // Configs without a root category are skipped, so this list can be shorter than
        // getCategoryList and positions may not line up.
        List names = new ArrayList();
        for (Object o : getCategoryList()) {
            CategoryNode root = ((CategoryConfig) o).getRootCategory();
            if (root != null) {
                names.add(root.getName());
            }
        }
        return names;
    }

    public byte[] readBytes(String uri) throws AppException {
        return loadRawFile(uri);
    }

    public VoiceLanguage getVoiceLanguage(String id) {
        return getVoiceReader(id);
    }

    /** The voice language of the voice chosen in the preferences, else of the current locale. */
    public VoiceLanguage getCurrentVoiceLanguage() {
        // The current locale string is used directly as the voice reader id.
        AtlasBookConfig config = AppContext.getAppContext(this.context).getConfig();
        return getVoiceReader(config.getCurrentLocale());
    }

    /** The locales the languages fileset lists; "en-US" alone when it cannot be read. */
    public List getSupportedLocales() {
        // Not cached: the fallback list is new on each call, while a loaded list is the cached
        // configList itself.
        List list = getConfigList();
        if (list == null || list.isEmpty()) {
            list = new ArrayList();
            list.add("en-US");
        }
        return list;
    }

    public List getLanguages() {
        return getSupportedLocales();
    }

    /**
     * Locale code to the name shown for it: the admin bundle's title for the code, else the
     * locale's own display name.
     */
    public HashMap getLocaleNames() {
        // A code without a bundle title gets the locale's name in its own language: de-DE gives
        // Deutsch (Deutschland).
        HashMap names = new HashMap();
        for (Object o : getSupportedLocales()) {
            String code = (String) o;
            String label = getPropertyValue(code);
            if (label == null || label.length() == 0) {
                java.util.Locale locale = toLocale(code);
                label = locale.getDisplayName(locale);
            }
            names.put(code, label);
        }
        return names;
    }

    public Map getLocaleLabels() {
        return getLocaleNames();
    }

    /**
     * Splits at the first dash only: en-US gives language en and country US, a bare fr gives a
     * language alone, and zh-Hant-TW gives country HANT-TW.
     */
    private static java.util.Locale toLocale(String code) {
        int dash = code.indexOf('-');
        return dash < 0 ? new java.util.Locale(code) : new java.util.Locale(code.substring(0, dash), code.substring(dash + 1));
    }

    /** The weather conditions of the weather fileset: one map per condition, by "code". */
    public List getWeatherConditions() {
        List list = getWeatherItems();
        return list == null ? new ArrayList() : list;
    }

    /**
     * Read from the stored context's resources on each call, not cached.
     */
    public float getDensity() {
        return this.context.getResources().getDisplayMetrics().density;
    }

    public int getDensityDpi() {
        return this.context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The map scales per zoom level. */
    public List getScales() {
        List list = getMapScales();
        return list == null ? new ArrayList() : list;
    }

    /** The GPS style id of a style name; -1 when unknown. */
    public int getServerCode(String styleName) {
        // -1 when no style id is found or the index is unavailable.
        Integer id = getStyleId(styleName);
        return id == null ? -1 : id.intValue();
    }

    /**
     * Returns the cached config table itself when loaded, so changes made through it show in
     * getConfigInt; a new empty table stands in otherwise.
     */
    public Hashtable getSettings() {
        Hashtable table = getConfigTable();
        return table == null ? new Hashtable() : table;
    }

    /** Phone number to its three format parts. */
    public Hashtable getStringArrayTable() {
        return getPhoneFormats();
    }

    /** Country code to its address format lines. */
    public Hashtable getVectorTable() {
        return getAddressFormats();
    }

    /** The default country, whose entries stand in for an unknown country's. */
    public String getDefaultLocale() {
        return getCountryCode();
    }

    public String getDefaultCountry() {
        return getCountryCode();
    }

    public String getCountry() {
        return getCountryCode();
    }

    /**
     * The server region of the current country: "USA" for the United States, "GLBL" elsewhere.
     */
    public String getRegion() {
        // The country saved in preferences wins; an empty or missing one falls back to the admin
        // default country. Codes compare case-insensitively: us or USA give USA, and CAN gives
        // GLBL.
        String country = AppPreferences2.getInstance(this.context).getCountryCode();
        if (country == null || country.length() == 0) {
            country = getCountryCode();
        }
        return country == null || "USA".equalsIgnoreCase(country) || "US".equalsIgnoreCase(country) ? "USA" : "GLBL";
    }

    public boolean isRegion(String region) {
        // Case-insensitive, so usa matches USA; a null region gives false.
        return getRegion().equalsIgnoreCase(region);
    }

    /** The countries of the admin fileset: country code to country name. */
    public Map getCountries() {
        return getCountryMap();
    }

    /** The country codes of the admin fileset. */
    public List getCountryCodes() {
        List list = getAdminList();
        return list == null ? new ArrayList() : list;
    }

    /** Country code to country name. */
    public Map getCountryMap() {
        Map map = getAdminMap();
        return map == null ? new HashMap() : map;
    }

    public List loadList() {
        return getCountryCodes();
    }

    public Map loadMap() {
        return getCountryMap();
    }

    public void loadLocalizedStrings(Map map, List list) {
        fillAdminMaps(map, list);
    }

    /** The roadside assistance number of the admin fileset. */
    public String getRoadsidePhoneNumber() {
        return getRsaPhoneNumber();
    }

    /** The last position the location manager knows; null before the first fix. */
    public android.location.Location getLatestLocation() {
        // Delegates to the location manager of the AppContext for this context; nothing is cached
        // here.
        return AppContext.getAppContext(this.context).getLocationManager().getLastLocation();
    }

    public android.location.Location getGpsLocation() {
        return getLatestLocation();
    }

    /** The trip settings of the nav config ("ped-nav-config" for pedestrians). */
    public ConfigElement getTripConfig(boolean isPedestrian) {
        // Throws NullPointerException rather than returning null when the nav config cannot be
        // read, as getNavConfig does.
        return getNavConfig(isPedestrian);
    }

    public ConfigElement getDefaultTripConfig() {
        return getNavConfig(false);
    }

    /** The language of the current locale: "en-US" gives "en". */
    public String getLocaleCode() {
        return toLocale(AppContext.getAppContext(this.context).getConfig().getCurrentLocale()).getLanguage();
    }

    /** The current locale's name in its own language. */
    public String getLocaleName() {
        java.util.Locale locale = toLocale(AppContext.getAppContext(this.context).getConfig().getCurrentLocale());
        return locale.getDisplayName(locale);
    }

    /** The country of the current locale: "en-US" gives "US". */
    public String getLocaleRegion() {
        return toLocale(AppContext.getAppContext(this.context).getConfig().getCurrentLocale()).getCountry();
    }

    /* The POI image caches, for a fast network (true) or a slow one. */

    public int getLargeImageCacheSize(boolean fastNetwork) {
        // Each of these three passes the flag on unchanged to the POI image config getters.
        return getPoiLargeCacheSize(fastNetwork);
    }

    public int getThumbnailCacheSize(boolean fastNetwork) {
        return getPoiThumbnailCacheSize(fastNetwork);
    }

    public int getDownloadThreadCount(boolean fastNetwork) {
        return getPoiDownloadThreadCount(fastNetwork);
    }

    /** The route profile stored under the key (see RouteProfileStore). */
    public com.jalnetec.app.atlasbook.preference.NavPreference getNavPreference(int key) {
        // Delegates to the route profile store of the AppContext singleton; nothing is cached
        // here.
        return AppContext.getInstance().getRouteProfileStore().getNavPreference(key);
    }
}
