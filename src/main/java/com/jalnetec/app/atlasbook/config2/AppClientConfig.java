/*
 * Supplies the networking client with its configuration: formatted locations and phone numbers, a
 * NetworkConfig built from AppConfig and AppPreferences2, integer-keyed string properties and
 * boolean feature switches, and the bundled template asset. Screen metrics read at construction
 * fix the tile count, cache size and density that some properties report. The NetworkConfig is
 * cached in a static field per config type, so all instances of one type share the same object and
 * each getNetworkConfig call refreshes it.
 */
package com.jalnetec.app.atlasbook.config2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.PhoneNumber;
import com.alvedor.SCHI535.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class AppClientConfig implements IClientConfig {
    /**
     * TYPE_SECONDARY selects a plain NetworkConfig without TLS properties; any other value is
     * treated as primary.
     */
    public static final int TYPE_PRIMARY = 0;

    public static final int TYPE_SECONDARY = 1;

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Evaluated once when the class loads, so later changes to test mode do not affect TLS mode or
     * the debug switch in isEnabled; getProperty key 22 asks DebugFlags again on each call.
     */
    private static final boolean debugBuild = DebugFlags.isTestModeEnabled();

    /**
     * Shared by every instance of the type, not held per object; getNetworkConfig creates them on
     * first use.
     */
    private static NetworkConfig defaultNetworkConfig;

    private static NetworkConfig secondaryNetworkConfig;

    private String templatePath = "data/n1";

    private int configType;

    private String userAgent;

    private int tileCount;

    private int densityDpi;

    private int maxScreenPixels;

    private int cacheSize;

    protected Context appContext;

    public AppClientConfig(Context appContext) {
        this(appContext, TYPE_PRIMARY);

        initScreenMetrics();
    }

    public AppClientConfig(Context appContext, int configType) {
        this(appContext, "UTF-8", configType);
    }

    public AppClientConfig(Context appContext, String userAgent) {
        this(appContext, userAgent, TYPE_PRIMARY);
    }

    /**
     * Stores the application context rather than the one passed in, and measures the screen at
     * once so the size-based properties are ready before any getProperty call.
     */
    public AppClientConfig(Context appContext, String userAgent, int configType) {
        this.configType = configType;
        this.appContext = appContext.getApplicationContext();
        this.userAgent = userAgent;

        initScreenMetrics();
    }

    /**
     * Values come from the default display in pixels. With 480x800: tileCount is
     * (ceil(480/256)+1)*(ceil(800/256)+1) = 3*5 = 15; maxScreenPixels is 800; cacheSize is
     * (800/256 in integer division = 3) squared times 4 = 36, raised to the floor of 64. A
     * 1080x1920 screen gives 6*9 = 54 tiles and a cache of 7*7*4 = 196.
     */
    private void initScreenMetrics() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics screenMetrics = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(screenMetrics);

        densityDpi = screenMetrics.densityDpi;
        tileCount = (int) ((Math.ceil(screenMetrics.widthPixels / 256.0) + 1) * (Math.ceil(screenMetrics.heightPixels / 256.0) + 1));

        maxScreenPixels = Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels);
        cacheSize = Math.max((int) Math.pow((maxScreenPixels / 256), 2) * 4, 64);
    }

    /**
     * Fixed source mask used by isEnabled key 1 to choose which debug sources are switched on or
     * off.
     */
    private long getDebugSourceMask() {
        return 0x200000200ffL | 0x10000100L | 0x20000000001e00L | 0x15000000000L;
    }

    /**
     * Null gives an empty string; any object other than a Location throws IllegalArgumentException
     * instead of being formatted. formatPhoneNum keeps the same contract for PhoneNumber.
     */
    @Override
    public String formatLocation(Object locationToFormat) {
        if (locationToFormat == null) return "";

        if (locationToFormat instanceof Location) {
            return AddressFormatter.formatLocation((Location) locationToFormat);
        }

        throw new IllegalArgumentException("location object must be instance of com.jalnetec.nb.data.Location");
    }

    @Override
    public String formatPhoneNum(Object phoneNumberToFormat) {
        if (phoneNumberToFormat == null) return "";

        if (phoneNumberToFormat instanceof PhoneNumber) {
            return AddressFormatter.formatPhoneNumber((PhoneNumber) phoneNumberToFormat);
        }

        throw new IllegalArgumentException("phoneNumber object must be instance of com.jalnetec.nb.data.PhoneNumber");
    }

    @Override
    public String formatRouteSettings(Object routeSettingsToFormat) {
        return null;
    }

    /**
     * Returns the cached NetworkConfig for this type, creating it on the first call
     * (AppNetworkConfig for primary, plain NetworkConfig for secondary), and every call rewrites
     * its fields from the current AppConfig and AppPreferences2 before storing it back. Because
     * the object is shared and changed in place, a reference obtained earlier also sees the new
     * values.
     */
    @Override
    public NetworkConfig getNetworkConfig() {
        NetworkConfig cachedNetworkConfig;

        cachedNetworkConfig = configType == TYPE_SECONDARY ? secondaryNetworkConfig : defaultNetworkConfig;

        if (cachedNetworkConfig == null) {
            if (configType == TYPE_SECONDARY) {
                cachedNetworkConfig = new NetworkConfig();
                cachedNetworkConfig.setAuthenticationToken(AppContext.getInstance(appContext).getAppConfig().getAuthenticationToken());
            } else {
                cachedNetworkConfig = new AppNetworkConfig(this);
                cachedNetworkConfig.setAuthenticationToken(AppContext.getInstance(appContext).getAppConfig().getAuthenticationToken());
            }
        }

        // Applied on every call, not only at creation, so a changed token, carrier or host in
        // AppConfig reaches the cached object.
        cachedNetworkConfig.setAuthenticationToken(AppContext.getInstance(appContext).getAppConfig().getAuthenticationToken());
        cachedNetworkConfig.setCarrier(AppContext.getInstance(appContext).getAppConfig().getCarrier());
        cachedNetworkConfig.setHostName(AppContext.getInstance(appContext).getAppConfig().getHostName());
        cachedNetworkConfig.setHostPort(AppContext.getInstance(appContext).getAppConfig().getHostPort());

        // TLS properties are set only for the primary type with SSL enabled in preferences; SECURE
        // needs both debugBuild unset and a server switch not starting with dev, otherwise
        // INSECURE is set.
        if (configType != TYPE_SECONDARY) {
            if (AppPreferences2.getInstance(appContext).isSsl()) {
                cachedNetworkConfig.setProperty("TLSMODE", (!debugBuild && !AppPreferences2.getInstance(appContext).getServerSwitch().startsWith("dev")) ? "SECURE" : "INSECURE");
                cachedNetworkConfig.setProperty("TLS_SERVER_CN", "tls-server.example");
            }
        }

        cachedNetworkConfig.setDevice(AppContext.getInstance(appContext).getAppConfig().getDevice());
        cachedNetworkConfig.setLocale(AppContext.getInstance(appContext).getAppConfig().getLocale());
        cachedNetworkConfig.setMdn(AppContext.getInstance(appContext).getAppConfig().getMdn());
        cachedNetworkConfig.setServlets(AppContext.getInstance(appContext).getAppConfig().getServlets());

        cachedNetworkConfig.setClientGuid(AppPreferences2.getInstance(appContext).getGuid());

        Logger.debug(this, "ClietConfig setPushMessageGuid" + AppPreferences2.getInstance(appContext).getGcmRegisterId());
        // The push id is copied, with encoding turned off, only when one is stored.
        if (AppPreferences2.getInstance(appContext).getGcmRegisterId() != null) {
        	cachedNetworkConfig.setPushMessageGuid(AppPreferences2.getInstance(appContext).getGcmRegisterId());
        	cachedNetworkConfig.setPushGuidEncode(false);
        }
        
        String serialNumber = AppContext.getInstance(appContext).getAppConfig().getDeviceSerialNumber();
        cachedNetworkConfig.setDeviceSerialNumber(serialNumber == null ? "" : serialNumber);

        // Preference overrides run after the AppConfig values, so a host stored in preferences
        // wins over the AppConfig host set above, and compression is touched only when a
        // preference exists.
        if (AppPreferences2.getInstance(appContext).hasHostSetting()) {
            cachedNetworkConfig.setHostName(AppPreferences2.getInstance(appContext).getHost());
        }

        if (AppPreferences2.getInstance(appContext).hasCompressionSetting()) {
            cachedNetworkConfig.setCompression(AppPreferences2.getInstance(appContext).isCompressionEnabled());
        }

        // Stored back so the next call, from any instance of the same type, reuses and refreshes
        // this object.
        if (configType == TYPE_SECONDARY) {
            secondaryNetworkConfig = cachedNetworkConfig;
        } else {
            defaultNetworkConfig = cachedNetworkConfig;
        }

        return cachedNetworkConfig;
    }

    @Override
    public String getProperty(int key) {
        // Maps a property key to its string value, returning null for any key not listed; some
        // values are fixed, others come from the screen metrics, preferences or the current
        // AppConfig at the time of the call.
        String value = null;

        switch (key) {
            case 7: {
                value = ".";
                break;
            }
            case 11: {
                // compares fixed version strings, so the "6" branch is always taken
                if ("11".equals("5")) {
                    Logger.debug(this, "IClientProperties ::: VERSION5");
                    value = "5";
                    break;
                }
                if (!"11".equals("5")) {
                    Logger.debug(this, "IClientProperties ::: GBB");
                    value = "6";
                    break;
                }
            }
            case 12: {
                // The GUID bytes become a string through ISO-8859-1, which maps each byte to one
                // character, so the string has as many characters as the array has bytes; a
                // missing GUID gives null.
                byte[] guid = AppPreferences2.getInstance(appContext).getGuid();
                value = null;
                if (guid != null) {
                    try {
                        value = new String(guid, "ISO-8859-1");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                break;
            }
            case 16: {
                value = CLIENT_ID;
                break;
            }
            case 17: {
                value = String.valueOf(cacheSize);
                break;
            }
            case 18: {
                // Reports four times the tile count, e.g. 60 for the 15 tiles of a 480x800 screen.
                value = String.valueOf(tileCount * 4);
                break;
            }
            case 19: {
                value = userAgent;
                break;
            }
            case 21: {
                value = "10";
                break;
            }
            case 22: {
                // Checks test mode on each call: 0 in test mode, -1 otherwise.
                if (DebugFlags.isTestModeEnabled()) {
                    value = "0";
                } else {
                    value = "-1";
                }
                break;
            }
            case 24: {
                value = "1024";
                break;
            }
            case 26: {
                value = "";
                break;
            }
            case 27: {
                value = "128";
                break;
            }
            // Both keys report the longer screen side in pixels.
            case 28:
            case 29: {
                value = String.valueOf(maxScreenPixels);
                break;
            }
            case 30: {
                value = String.valueOf(densityDpi);
                break;
            }
            case 31: {
                value = AppContext.getCurrent().getAppConfig().getLocale();
                break;
            }
            case 33: {
                value = "8";
                break;
            }
            case 34: {
                value = AppContext.getCurrent().getAppConfig().getOnDemandCacheSize();
                Logger.debug(this, "CM_ON_DEMAND_CACHE_SIZE=" + value);
                break;
            }
            case 35: {
                value = AppContext.getCurrent().getAppConfig().getOnDemandOverheadSignCacheSize();
                Logger.debug(this, "CM_ON_DEMAND_OVERHEAD_SIGN_CACHE_SIZE=" + value);
                break;
            }
            case 39: {
                value = AppContext.getCurrent().getAppConfig().getMaxHop();
                break;
            }
            case 40: {
                value = "assets:/raw_fileset";
                break;
            }
            case 41: {
                value = "110";
                break;
            }
            default: {
                value = null;
                break;
            }
        }

        return value;
    }

    /**
     * Returns a new stream over the template asset, which the caller must close; a failure to open
     * is logged and null returned.
     */
    @Override
    public InputStream getTemplateStream() {

        try {
            return appContext.getAssets().open(templatePath);
        } catch (Exception exception) {
            Logger.error(this, exception.toString());
        }
        return null;
    }

    /**
     * Key 1 has a side effect: when debugBuild is set it reconfigures Debug output on every call
     * from the stored log type (only the mask sources, all but the mask sources, or every bit of
     * -1L) and the stored log level, and in any build it returns debugBuild.
     */
    @Override
    public boolean isEnabled(int key) {
        switch (key) {
            case 1:
                if (debugBuild) {
                    String logType = AppPreferences2.getInstance(appContext).getLogType();
                    if (appContext.getString(R.string.IDS_JCC_LOG_MAIN_FEATURE).equals(logType)) {
                        Debug.disableALL();
                        Debug.enableSource(getDebugSourceMask());
                    } else if (appContext.getString(R.string.IDS_JCC_LOG_OTHER_FEATURE).equals(logType)) {
                        Debug.enableALL();
                        Debug.disableSource(getDebugSourceMask());
                    } else {
                        Debug.enableSource(-1L);
                    }
                    Debug.setLevelFilter(AppPreferences2.getInstance(appContext).getLogLevel());
                }

                return debugBuild;
            case 3:
                return AppPreferences2.getInstance(appContext).isLogFileEnabled();
            case 4:
                return AppPreferences2.getInstance(appContext).isStickerThruEnabled();
            case 5:
                return AppPreferences2.getInstance(appContext).isInternalThreadsEnabled();
            case 13:
                return true;
            case 14:
                return true;
            case 15:
                // GPS setting 0 means on, 1 means off, and any other value follows the broadband
                // update preference.
                boolean gpsEnabled = true;
                String gpsSetting = AppPreferences2.getInstance(appContext).getGpsSetting();
                if (gpsSetting.equals("0")) {
                    gpsEnabled = true;
                } else if (gpsSetting.equals("1")) {
                    gpsEnabled = false;
                } else {
                    gpsEnabled = AppPreferences2.getInstance(appContext).isBroadbandUpdateEnabled();
                }
                return gpsEnabled;
            case 20:
                return AppPreferences2.getInstance(appContext).isPrecachingEnabled();
            case 23:
                return true;
            case 25:
                return AppPreferences2.getInstance(appContext).isBroadbandUpdateEnabled();
            case 32: {
                // Off unless an on-demand preference has been stored, then follows it.
                return AppPreferences2.getInstance(appContext).hasOnDemandSetting() ? AppPreferences2.getInstance(appContext).isOnDemandEnabled() : false;
            }
            case 42:
                return AddressFormatter.isMilitaryUnitsEnabled();
            default:
                return false;
        }
    }
}
