/*
 * Persists the app's settings, sync bookkeeping, licence data and device identifiers in several
 * Android SharedPreferences files. Each file is opened by name through a private accessor and
 * addressed by literal keys. One instance, built by getInstance from the application context,
 * serves callers; apart from the context, its only in-memory state is the cached language prefix.
 * Getters read with a fallback default, sometimes drawn from string or array resources or from
 * AppContext, and setters write through an editor, commit synchronously and sometimes notify
 * another component afterwards. Lists are flattened into single strings with "_##_", "," or ";"
 * and split back on read, so each reader must use its writer's separator.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.core.receiver.BootupReceiver;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.preference.EcmCity;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.ArrayJoiner;
import com.jalnetec.app.util.DeletedItemsStore;
import com.jalnetec.app.util.facebook.FacebookSession;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AppPreferences2 {
    /**
     * These constants select the deleted-items key in addDeletedItems, clearDeletedItems and
     * getDeletedItems. RECENT maps to "deleted_recent", while FAVORITE and ALT_FAVORITE both map
     * to "deleted_favorite", so the two favourite types share one stored list. Any other value
     * makes those methods throw RuntimeException.
     */
    public static final int DATA_TYPE_RECENT = 0;
    public static final int DATA_TYPE_FAVORITE = 1;
    public static final int DATA_TYPE_ALT_FAVORITE = 2;
    /**
     * getDefaultCounter returns these fallbacks when the matching counter key is absent, and
     * resetAppRateCounters writes the same values back.
     */
    public static final int DEFAULT_START_NAV_COUNT = 10;
    public static final int DEFAULT_ARRIVAL_COUNT = 2;
    /**
     * These are the keys of the two app-rate counters in the main settings file. getDefaultCounter
     * matches them ignoring case, but the preference lookup itself is exact.
     */
    public static final String APP_RATE_START_NAV_COUNT = "AppRateStartNavCount";
    public static final String APP_RATE_ARRIVAL_COUNT = "AppRateArrivalCount";
    /**
     * getShortCutCounter returns this starting value until a count is saved.
     * decrementShortCutCounter then counts it down, stopping at -1.
     */
    public static final int DEFAULT_SHORTCUT_COUNTER = 8;
    public static final String ADD_SHORTCUT_COUNTER = "AddShortCutCounter";
    /**
     * getInstance sets this slot lazily and clearInstance empties it. After clearInstance, the
     * next getInstance builds a fresh object whose language cache is empty.
     */
    private static AppPreferences2 instance;
    /**
     * This separates entries of the saved ECM city list. String.split treats it as a regular
     * expression, but '_' and '#' have no special meaning there, so it matches literally. The
     * selected-cities methods use the same text as an inline literal.
     */
    private static final String LIST_SEPARATOR = "_##_";
    /**
     * This holds the language prefix before the first '-'. getLanguageCode or setLanguage fills
     * it, and it lasts for the life of this instance; it is null until then.
     */
    private String cachedLanguage;
    /**
     * The instance keeps the application context for its whole lifetime. Every preferences file
     * and every resource lookup goes through it.
     */
    private Context context;

    private AppPreferences2(Context context) {
        this.context = context;
    }

    /**
     * The method is synchronized, so two threads calling it at once cannot build two instances. It
     * stores the application context rather than the caller's, so a short-lived component such as
     * an activity is not kept alive by the static field.
     */
    public static synchronized AppPreferences2 getInstance(Context context) {
        if (instance == null)
            instance = new AppPreferences2(context.getApplicationContext());
        return instance;
    }

    /**
     * This only drops the reference. Values already committed stay on disk, and the next instance
     * reads them again.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Each private accessor opens one named file in MODE_PRIVATE. Android hands back the same
     * SharedPreferences object per name within a process, so calling an accessor before each read
     * or write costs no extra loading.
     */
    private SharedPreferences getClearOriginalEcmPrefs() {
        return this.context.getSharedPreferences("clear_original_ecmdata",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences getSyncPlaceInboxPrefs() {
        return this.context.getSharedPreferences("sync_place_inbox",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences getFacebookSessionPrefs() {
        return this.context.getSharedPreferences("facebook-session",
                Context.MODE_PRIVATE);
    }

    /**
     * Unlike the other accessors, this one is package-private, so classes in this package can
     * reach the navigation file directly. The file holds nav_type, nav_route, nav_traffic,
     * nav_show, nav_avoid, nav_cameras, the 3D-landmark flag and the nav_places entries.
     */
    final SharedPreferences getNavPrefs() {
        return this.context.getSharedPreferences(
                "com.alvedor.SCHI535.NAV_PREFER",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences getServletMappingPrefs() {
        return this.context.getSharedPreferences("servlets_mapping",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences getFacebookPrefs() {
        return this.context.getSharedPreferences("facebook",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences getGuidPrefs() {
        return this.context.getSharedPreferences("guid",
                Context.MODE_PRIVATE);
    }

    /**
     * The licence file holds license_token_length together with that many pairs stored as
     * license_token<i> and license_link<i>. It also holds license_status, license_ts and
     * license_key.
     */
    private SharedPreferences getLicensePrefs() {
        return this.context.getSharedPreferences("license",
                Context.MODE_PRIVATE);
    }

    // Each saved entry has the form "<name>#__#<display name>".
    private EcmCity[] getEcmCities() {
        // Nothing is saved before the first city selection (the city list may be the first screen
        // of the city data): that gives no city. Trailing separators written by saveEcmCities are
        // dropped by split, so "a#__#A_##_b#__#B_##_" gives exactly two cities.
        String saved = this.getAppPrefs().getString("ecm_all_cities", "");
        // An empty saved string is turned straight into an empty array. Without this, "".split
        // would return one empty entry with no "#__#" part, and parts[1] below would throw.
        String[] entries = saved.length() == 0 ? new String[0] : saved.split(LIST_SEPARATOR);
        EcmCity[] cities = new EcmCity[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            // An entry without "#__#" gives a single part, and parts[1] then throws
            // ArrayIndexOutOfBoundsException. The entries come from saveEcmCities, which writes
            // each EcmCity's toString.
            String[] parts = entries[i].split("#__#");
            cities[i] = new EcmCity(parts[0],
                    parts[1]);
        }
        return cities;
    }

    /**
     * The test-settings file backs the has* methods, which check whether a key is present at all.
     * A caller can therefore tell an unset option from one explicitly set to its default.
     */
    private SharedPreferences getTestSettingPrefs()
    {
    return this.context.getSharedPreferences("test_setting",
            Context.MODE_PRIVATE);
    }

    /**
     * This stores the marker under notify_sync. consumeSyncNotification treats that exact value as
     * meaning the notification was already given.
     */
    private void markSyncNotified() {
        SharedPreferences.Editor editor = getSyncPlaceInboxPrefs()
                .edit();
        editor.putString("notify_sync", "notify_sync");
        editor.commit();
    }

    /**
     * This is the main settings file, which holds most keys. getStartupStatus and setStartupStatus
     * open the same file by its literal name instead of through this accessor.
     */
    private SharedPreferences getAppPrefs() {
        return this.context.getSharedPreferences("com.alvedor.SCHI535_preferences",
                Context.MODE_PRIVATE);
    }

    /**
     * This file holds only the Country key, which setCountry writes and getCountryOrDefault reads.
     */
    private SharedPreferences getDefaultPrefs() {
        return this.context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * The startup file holds the fileset and server-message flags, lastGen, the GBB feature list,
     * the server message ids and the MDN values. consumeFirstBoot, needsNbgmResourceUpdate,
     * setFirstBoot and setNbgmResourceNeedUpdate open this same file by its literal name.
     */
    private SharedPreferences getStartupPrefs() {
        return this.context.getSharedPreferences("StartupController",
                Context.MODE_PRIVATE);
    }

    /**
     * The method keeps the first occurrence of each value in input order, using the set to spot
     * repeats. For example, {"a","b","a","c"} gives {"a","b","c"}. A null element is kept once,
     * since HashSet accepts null, and empty input gives an empty array.
     */
    private String[] removeDuplicates(String[] values) {
        ArrayList unique = new ArrayList();
        HashSet seen = new HashSet();
        // The loop has no condition of its own; it ends only through the return, once i passes the
        // last index.
        for (int i = 0;; ++i) {
            if (i >= values.length) {
                String[] result = new String[unique.size()];
                unique.toArray(result);
                return result;
            }
            if (seen.add(values[i]))
                unique.add(values[i]);
        }
    }

    /**
     * For an absent key, this falls back to getDefaultCounter: "AppRateStartNavCount" reads 10,
     * "AppRateArrivalCount" reads 2, and any other key reads -1. incrementCounter and
     * decrementCounter build on this value.
     */
    public int getCounter(String key) {
        return getAppPrefs().getInt(key,
                getDefaultCounter(key));
    }

    public void setHasSccpFeature(boolean hasSccpFeature)
    {
        getAppPrefs().edit().putBoolean("preference_has_sccp_feature",
                hasSccpFeature).commit();
    }

    /**
     * The pairs come back flattened as token, link, token, link. With a stored length of 2, the
     * result is {token0, link0, token1, link1}, and a missing entry reads as "". The method
     * returns null when the stored length is 0 or absent.
     */
    public String[] getLicenseTokens() {
        String[] arrayOfString;
        if (getLicenseTokenLength() > 0) {
            arrayOfString = new String[2 * getLicenseTokenLength()];
            for (int i = 0; i < getLicenseTokenLength(); ++i) {
                arrayOfString[(2 * i)] = getLicensePrefs().getString(
                        "license_token" + i, "");
                arrayOfString[(1 + 2 * i)] = getLicensePrefs().getString(
                        "license_link" + i, "");
            }
        } else
            arrayOfString = null;
        return arrayOfString;
    }

    /**
     * The key is compared ignoring case. The two app-rate keys give 10 and 2, and every other key
     * gives -1, including the shortcut key, which getShortCutCounter defaults to 8 on its own.
     */
    public int getDefaultCounter(String key) {
        int i = -1;
        if (key.equalsIgnoreCase("AppRateStartNavCount"))
            i = DEFAULT_START_NAV_COUNT;
        else if (key.equalsIgnoreCase("AppRateArrivalCount"))
            i = DEFAULT_ARRIVAL_COUNT;
        return i;
    }

    /**
     * This returns 0 when no timestamp has been saved.
     */
    public long getLicenseTimestamp() {
        return getLicensePrefs().getLong("license_ts",
                0L);
    }

    public void setFpsEnabled(boolean fpsEnabled) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("FpsEnable", fpsEnabled);
        editor.commit();
    }

    /**
     * This is the number of token/link pairs that getLicenseTokens reads. A value of 0 or an
     * absent key makes getLicenseTokens and getPurchaseInfo return null.
     */
    public int getLicenseTokenLength() {
        return getLicensePrefs().getInt(
                "license_token_length", 0);
    }

    /**
     * The value goes to the "first_boot" file, opened by literal name. The same file holds
     * is_fresh_install, exist_original_3ddata, enable_wifi_collect and the background-download
     * flag.
     */
    public void setAppVersionNum(String appVersionNum) {
        SharedPreferences prefs = this.context.getSharedPreferences("first_boot",
                Context.MODE_PRIVATE);
        prefs.edit().putString("app_version_num",
                appVersionNum).commit();
    }

    public void setContinualRender(boolean continualRender) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("ContinualRender",
                continualRender);
        editor.commit();
    }

    public int getLicenseStatus() {
        return getLicensePrefs().getInt("license_status", 0);
    }

    /**
     * The path goes to a separate "ecm" file, and getStoragePath reads it back as "" when unset.
     */
    public void setStoragePath(String storagePath) {
        SharedPreferences prefs = this.context.getSharedPreferences("ecm",
                Context.MODE_PRIVATE);
        prefs.edit()
                .putString("storage_path", storagePath).commit();
    }

    public void setFilesetNeedDownload(boolean filesetNeedDownload) {
        SharedPreferences.Editor editor = getStartupPrefs()
                .edit();
        editor.putBoolean("preference_filesetdownload_needdownload",
                filesetNeedDownload);
        editor.commit();
    }

    /**
     * This falls back to the REAL_GPS string resource when no file name has been saved.
     */
    public String getGpsFileName() {
        return getAppPrefs().getString("gps_file_name",
                context.getString(R.string.REAL_GPS));
    }

    public void setGbbFeatureList(String paramString) {
        SharedPreferences.Editor localEditor = getStartupPrefs()
                .edit();
        localEditor.putString("preference_GBB_featurelist", paramString);
        localEditor.commit();
    }

    public void setFilesetFinished(boolean filesetFinished) {
        SharedPreferences.Editor editor = getStartupPrefs()
                .edit();
        editor.putBoolean("preference_filesetdownload_finished",
                filesetFinished);
        editor.commit();
    }

    /**
     * This falls back to the IDS_SENSOR_ALLOW_RELIABLE string resource.
     */
    public String getSensorSetting() {
        return getAppPrefs().getString("checkbox_sensor",
                context.getString(R.string.IDS_SENSOR_ALLOW_RELIABLE));
    }

    public void setWarningLevelKph(String warningLevelKph)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("warning_level_kph", warningLevelKph);
        editor.commit();
    }

    public void setServerMessageNeedCheck(boolean serverMessageNeedCheck) {
        SharedPreferences.Editor editor = getStartupPrefs().edit();
        editor.putBoolean("preference_servermessage_needcheck",
                serverMessageNeedCheck);
        editor.commit();
    }

    /**
     * The default is the first entry of serverMsgPeriodValues. The resource array is loaded on
     * every call, even when a value is saved, and it must have at least one entry or the lookup
     * throws.
     */
    public String getServerMessagePeriod() {
        String[] periodValues = context.getResources().getStringArray(
                R.array.serverMsgPeriodValues);
        return getAppPrefs().getString("servermessage_period",
                periodValues[0]);
    }

    public void setWarningLevelMph(String warningLevelMph) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("warning_level_mph", warningLevelMph);
        editor.commit();
    }

    public void setLaunchCreateOtn(boolean launchCreateOtn) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("preference_launch_create_otn",
                launchCreateOtn);
        editor.commit();
    }

    /**
     * The saved label is compared with three string resources: INFO gives 15, WARNING gives 7,
     * SEVERE gives 3, and any other saved text gives 1. An unset preference defaults to the INFO
     * label and so returns 15.
     */
    public byte getJccLogLevel() {
        String level = getAppPrefs().getString("switch_JCCLog_level",
                context.getString(R.string.IDS_JCC_LOG_LEVEL_INFO));
        byte b = 1;
        if (context.getString(R.string.IDS_JCC_LOG_LEVEL_INFO).equals(level))
            b = 15;
        else if (context.getString(R.string.IDS_JCC_LOG_LEVEL_WARNING).equals(level))
            b = 7;
        else if (context.getString(R.string.IDS_JCC_LOG_LEVEL_SEVERE).equals(level))
            b = 3;
        return b;
    }

    /**
     * isEcmAllCitiesSelected reads this flag back with true as its default.
     */
    public void setEcmAllCitiesSelected(boolean all) {
        getAppPrefs().edit().putBoolean("ecm_all_cities_selected", all).commit();
    }

    /**
     * This is a generic read from the main file for any key, giving false when the key is absent.
     * Reading a key stored with another type throws ClassCastException, as SharedPreferences does.
     */
    public boolean getBooleanPref(String what) {
        return getAppPrefs().getBoolean(what, false);
    }

    /**
     * This falls back to the IDS_JCC_LOG_SOURCE_ALL string resource.
     */
    public String getJccLogSource() {
        return getAppPrefs().getString("switch_JCCLog_Source",
                context.getString(R.string.IDS_JCC_LOG_SOURCE_ALL));
    }

    public void setPrivacyPolicyUrl(String url) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("preference_privacy_policy_url", url);
        editor.commit();
    }

    public void setShowUsePhoneSpeakerDialog(boolean show) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("preference_show_use_phone_speaker_dialog",
                show);
        editor.commit();
    }

    public void setGcmRegisterId(String gcmRegisterId) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("preference_gcmregisterid",
                gcmRegisterId);
        editor.commit();
    }

    /**
     * The setting is stored as display text. Lane display counts as enabled only when the text
     * equals the IDS_ON resource, and an unset value defaults to that text, so lanes show until
     * setLaneDisplaySetting saves something else.
     */
    public boolean isLaneDisplayEnabled() {
        String on = context.getString(R.string.IDS_ON);
        String setting = getAppPrefs().getString(
                "disable_lane_display_setting", on);
        on = context.getString(R.string.IDS_ON);
        return on.equals(setting);
    }

    public void setUnreadGcmMessage(String unreadGcmMessage)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("preference_unreadgcmmessage", unreadGcmMessage);
        editor.commit();
    }

    /**
     * The stored flag is consulted only in test mode; outside it this returns false whatever
     * setVerboseJccLog saved. isUsingQaLog, isEcmGpsLog, isVerboseQaLog and isTrafficQaLog apply
     * the same gate.
     */
    public boolean isVerboseJccLog() {
        boolean verbose = false;
        if (DebugFlags.isTestModeEnabled())
            verbose = getAppPrefs().getBoolean("verbose_JCCLog",
                    false);
        return verbose;
    }

    /**
     * The key name comes from the privacy_type string resource. savePrivacy writes "Allow", "Ask",
     * "Deny" or "" under that same key.
     */
    public String getPrivacyTypeValue() {
        String key = context.getText(
                R.string.privacy_type).toString();
        return getAppPrefs().getString(key, "");
    }

    public void setUpgradeFilePath(String upgradeFilePath) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("preference_upgrade_file_path",
                upgradeFilePath);
        editor.commit();
    }

    public void setUpgradeUrl(String upgradeUrl) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("preference_upgrade_url", upgradeUrl);
        editor.commit();
    }

    /**
     * The default is the privacy_default_code array joined by AddressFormatter.join. With nothing
     * stored, the final split therefore hands back those default codes.
     */
    public String[] getPrivacyCodes() {
        String defaultCodes = AddressFormatter.join(context.getResources().getStringArray(R.array.privacy_default_code));
        String codes = getAppPrefs().getString("preferences.privacy", defaultCodes);
        // a value holding all three choices collapses to "allow"
        if (codes.contains("PRIVACY_VALUE_ALLOW") && codes.contains("PRIVACY_VALUE_ASK") && codes.contains("PRIVACY_VALUE_DENY"))
            codes = "PRIVACY_VALUE_ALLOW";
        return AddressFormatter.split(codes);
    }

    /**
     * The default is "0". isDistanceMetric treats "1" as metric, and setDistanceUnit writes only
     * "0" or "1".
     */
    public String getDistanceUnit() {
        return this.getAppPrefs().getString(
                "general_distance", "0");
    }

    public void setAutoUpgradeJsonMsg(String jsonMsg)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("preference_autoupgrade_jsonmsg",
                jsonMsg);
        editor.commit();
    }

    public String getTemperatureUnit() {
        return getAppPrefs().getString(
                "general_temperature", "0");
    }

    /**
     * The key name comes from the navigator_volume resource, and an unset value reads as "19".
     * setVolume stores the number as text, and a non-numeric stored value makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public int getNavigatorVolume() {
        int volume = Integer.parseInt(getAppPrefs().getString(
                context.getString(R.string.navigator_volume), "19"));
        return volume;
    }

    public String getRoamingSetting()
    {
        return getAppPrefs().getString(
                context.getString(R.string.GENERAL_ROAMING), "0");
    }

    public String getShareTrafficSetting() {
        return getAppPrefs().getString(
                context.getString(R.string.share_traffic), "0");
    }

    public boolean hasShareTrafficAccepted() {
        return this.getAppPrefs().getBoolean(
                "share_traffic_has_accepted", false);
    }

    /**
     * This always returns Locale.US, whatever Language is saved.
     */
    public Locale getLocale() {
        return Locale.US;
    }

    public int getNavType() {
        return this.getNavPrefs().getInt("nav_type", 0);
    }

    /**
     * The stored camera flag is consulted only when the feature config has "NMAP"; otherwise the
     * result is false. An unset flag reads as true.
     */
    public boolean hasNavCameras() {
        if (AppContext.getInstance().getFeatureConfig().hasFeature("NMAP"))
            return getNavPrefs().getBoolean("nav_cameras", true);
        return false;
    }

    public boolean hasNmapFeature()
    {
        // The one-element array is a mutable holder that LoadNavPlacesFlagTask can write into. It
        // is read right after showFeature returns, so the result is true only if the task set it
        // before then.
        boolean[] isSuccess = {false};
        FeatureManager.getInstance().showFeature("NMAP", new LoadNavPlacesFlagTask(
                this, isSuccess));
        return isSuccess[0];
    }

    public String getLanguage() {
        return getAppPrefs().getString("Language", "");
    }

    /**
     * The method derives the prefix before the first '-' from the saved Language, using "en" when
     * unset; for example, "fr-CA" gives "fr". A non-empty cached prefix skips the read entirely,
     * so only setLanguage updates what later calls return.
     */
    public String getLanguageCode() {
        if ((cachedLanguage == null) || (cachedLanguage.equals(""))) {
            String[] parts = getAppPrefs().getString("Language",
                    "en").split("-");
            if ((parts != null) && (parts.length > 0))
                cachedLanguage = parts[0];
        }
        return cachedLanguage;
    }

    public String getVoiceType() {
        String key = context.getText(
                R.string.voice_type).toString();
        return getAppPrefs().getString(key, "");
    }

    /**
     * Both coordinates go into one "lat,lon" string because SharedPreferences has no double type.
     * Double.toString keeps full precision and never writes a comma, so getMapCenter splits back
     * into exactly two parts. For example, 40.7128 and -74.006 are stored as "40.7128,-74.006".
     */
    public void saveMapCenterAndZoom(double latitude, double longitude,
            int zoom) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        String center = Double.toString(latitude) + "," + Double.toString(longitude);
        editor.putString("preference_map_center", center);
        editor.putInt("preference_map_zoom", zoom);
        editor.commit();
    }

    public void setSmmSpeedThreshold(float speedThreshold) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putFloat("smm_speed_thres", speedThreshold);
        editor.commit();
    }

    public void setPort(int port) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("port", port);
        editor.commit();
    }

    /**
     * Both counts go to the inbox file, and the two total getters add the number of unread JSON
     * messages to them. After the commit, the method passes unreadSmsCount > 0 and the boot
     * receiver's canonical class name to AddressFormatter.setComponentEnabled.
     */
    public void setUnreadSmsCounts(int unreadSmsCount, int unreadSmsContent)
    {
        SharedPreferences.Editor editor = getSyncPlaceInboxPrefs().edit();
        editor.putInt("unread_sms_count", unreadSmsCount);
        editor.putInt("unread_sms_content", unreadSmsContent);
        editor.commit();
        AddressFormatter.setComponentEnabled(AppContext.getInstance().getContext(), unreadSmsCount > 0,
                BootupReceiver.class.getCanonicalName());
    }

    /**
     * This is a generic int write to the main file. The value comes before the key here, the
     * reverse of setBooleanPref's parameter order.
     */
    public void setIntPref(int value, String key) {
        SharedPreferences.Editor editor = getAppPrefs()
                .edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * This writes lastGen in the startup file, which getLastGen reads. setLastGenAndId writes a
     * different lastGen in the inbox file, which getLastGenFromInbox reads.
     */
    public void setLastGen(long lastGen) {
        SharedPreferences.Editor editor = getStartupPrefs()
                .edit();
        editor.putLong("lastGen", lastGen);
        editor.commit();
    }

    public void setLastGenAndId(long lastGen, long lastId) {
        SharedPreferences.Editor editor = getSyncPlaceInboxPrefs()
                .edit();
        editor.putLong("lastGen", lastGen);
        editor.putLong("lastID", lastId);
        editor.commit();
    }

    /**
     * The coordinates are stored as strings to keep full double precision. Time is stored as a
     * long and accuracy as a float. getSavedLocation rebuilds a Location only when the time is
     * non-zero, so a fix with time 0 is saved but never returned.
     */
    public void saveLocation(Location location)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("longitude",
                Double.toString(location.getLongitude()));
        editor.putString("latitude",
                Double.toString(location.getLatitude()));
        editor.putLong("time", location.getTime());
        editor.putFloat("accuracy", location.getAccuracy());
        editor.commit();
        Logger.debug(this,
                "save gpx to preference latitude:"
                        + location.getLatitude() + ", longitude:"
                        + location.getLongitude());
    }

    /**
     * All seven fields go through one editor and one commit, so the navigation file never holds a
     * mix of old and new values from this call. loadNavPreferences reads them back with its own
     * defaults.
     */
    void saveNavPreferences(NavPreference navPreference)
    {
        this.getNavPrefs().edit().putInt("nav_type", navPreference
                .getVehicleType()).putInt("nav_route", navPreference.getRouteType()).putInt("nav_traffic",
                        navPreference.getTrafficType()).putInt("nav_show", navPreference.getNavShow()).putInt("nav_avoid",
                                navPreference.getAvoidFeatures()).putInt("nav_cameras", navPreference.getCameraType()).putBoolean("nav_show_3dlandmarks",
                                        navPreference.isShow3dLandmarks()).commit();
    }

    /**
     * The token and expiry go to the session file. loadFacebookSession and the two single-value
     * getters read them back, and clearFacebookSession empties the whole file.
     */
    public void saveFacebookSession(FacebookSession paramFacebookSession)
    {
        SharedPreferences.Editor localEditor = getFacebookSessionPrefs().edit();
        localEditor.putString("facebook_access_token", paramFacebookSession.getAccessToken());
        localEditor.putLong("facebook_expires_in", paramFacebookSession.getExpiresIn());
        localEditor.commit();
    }

    public void applyAudioMode(Preferences preferences)
    {
        // The saved navigator_audio text maps to the engine's mode: "0" or unset gives 1, "1"
        // gives 2, "2" gives 3, and any other text stays at 1. The two ifs are independent, but
        // the values exclude each other, so at most one changes i.
        int i = 1;
        String audio = getAppPrefs().getString(context.getString(R.string.navigator_audio),
                "0");
        if (audio.equals("1"))
            i = 2;
        if (audio.equals("2"))
            i = 3;
        preferences.setAudioMode((short)i);
    }

    public void setSsl(Boolean ssl) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("ssl", ssl);
        editor.commit();
    }

    /**
     * floatValue unboxes the argument, so null throws NullPointerException before anything is
     * written. setSsl, setGpsCheckbox and the other Boolean setters unbox the same way.
     */
    public void setMemoryDumpThreshold(Float memoryDumpThreshold) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putFloat("MemoryDumpThreshold", memoryDumpThreshold
                .floatValue());
        editor.commit();
    }

    /**
     * The country goes to the "PREFERENCES" file, not the main one, and getCountryOrDefault reads
     * it from there.
     */
    public void setCountry(String country) {
        SharedPreferences.Editor editor = getDefaultPrefs().edit();
        editor.putString("Country", country);
        editor.commit();
    }

    /**
     * seq is the pair index. getLicenseTokens reads only indices below the stored token length, so
     * pairs saved at seq 0 and 1 need setLicenseTokenLength(2) to be seen.
     */
    public void setLicenseToken(String token, String link, int seq) {
        SharedPreferences.Editor localEditor = getLicensePrefs()
                .edit();
        localEditor.putString("license_token" + seq, token);
        localEditor.putString("license_link" + seq, link);
        localEditor.commit();
    }

    public void setBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = getAppPrefs()
                .edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The table's entries replace everything stored before, and all changes land in a single
     * commit.
     */
    public void saveServletMappings(Hashtable mappings)
    {
        SharedPreferences.Editor editor = getServletMappingPrefs()
                .edit();
        // Clearing first removes names that are absent from the new table instead of keeping them
        // from an earlier save.
        editor.clear();
        Iterator keys = mappings.keySet().iterator();
        while (true) {
            if (!keys.hasNext()) {
                editor.commit();
                return;
            }
            String key = (String)keys.next();
            // Keys and values are cast to String. A non-String entry throws ClassCastException
            // before the commit, and the queued clear is then discarded, leaving the stored
            // mappings untouched.
            editor.putString(key, (String)mappings.get(key));
        }
    }

    /**
     * Each city is followed by "_##_", the last one included, so {"a","b"} may be saved as
     * "a_##_b_##_", in the set iterator's order. getSelectedCities drops the empty piece this
     * leaves. Elements are cast to String, so any other type throws ClassCastException.
     */
    public void saveSelectedCities(Set cities)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        StringBuilder builder = new StringBuilder(100);
        Iterator iterator = cities.iterator();

        while (true)
        {
            if (!iterator.hasNext())
            {
                editor.putString("selected_cities", builder.toString());
                editor.commit();
                return;
            }

            String city = (String)iterator.next();
            builder.append(city).append("_##_");
        }
    }

    public void setFromMapList(boolean ret) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("from_map_list", ret);
        editor.commit();
    }

    /**
     * isMaptileType, isTrafficTile and isMapFavorites read the three flags back, with defaults of
     * false, false and true.
     */
    public void saveMapLayers(boolean maptileType, boolean trafficTile, boolean mapFavorites)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("maptile_type", maptileType);
        editor.putBoolean("traffic_tile", trafficTile);
        editor.putBoolean("mapfavorites", mapFavorites);
        editor.commit();
    }

    /**
     * The method stores the length, then one int per byte under the keys "0", "1" and so on,
     * because SharedPreferences has no byte-array type. Bytes are saved as signed ints from -128
     * to 127, and getGuid casts them back.
     */
    public void saveGuid(byte[] paramArrayOfByte) {
        SharedPreferences.Editor localEditor = getGuidPrefs()
                .edit();
        // Entries left over from an earlier, longer GUID stay in the file, but getGuid reads only
        // up to guid_length. An empty array saves length 0, which hasGuid reports as no GUID.
        localEditor.putInt("guid_length", paramArrayOfByte.length);
        for (int i = 0;; ++i) {
            if (i >= paramArrayOfByte.length) {
                localEditor.commit();
                return;
            }
            localEditor.putInt(String.valueOf(i), paramArrayOfByte[i]);
        }
    }

    /**
     * Each city's toString is followed by LIST_SEPARATOR, the last one included, and getEcmCities
     * parses this format back. An empty array stores "".
     */
    public void saveEcmCities(EcmCity[] cities) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        StringBuilder builder = new StringBuilder(100);
        int j = cities.length;
        for (int i = 0;; ++i) {
            if (i >= j) {
                editor.putString("ecm_all_cities", builder.toString());
                editor.commit();
                return;
            }
            builder.append(cities[i].toString()).append(LIST_SEPARATOR);
        }
    }

    /**
     * The joined codes are stored first. A label for the privacy_type key is then derived and
     * stored in a second, separate commit. If join returns null, nothing is written.
     */
    public void savePrivacy(String[] codes) {
        String value = AddressFormatter.join(codes);
        if (value != null) {
            this.getAppPrefs().edit().putString("preferences.privacy", value).commit();
            // ALLOW is checked first, then ASK, then DENY, so a value holding both ASK and DENY
            // becomes "Ask". A value with none of the three stores "".
            if (value.indexOf("PRIVACY_VALUE_ALLOW") != -1) {
                value = "Allow";
            } else
                if (value.indexOf("PRIVACY_VALUE_ASK") != -1) {
                    value = "Ask";
                } else
                    if (value.indexOf("PRIVACY_VALUE_DENY") != -1)
                    {
                        value = "Deny";
                    }
                    else {
                        value = "";
                    }

            this.getAppPrefs()
                    .edit()
                    .putString(this.context.getText(R.string.privacy_type).toString(),
                            value)
                    .commit();
        }

    }

    /**
     * When no items remain after the cleanup, nothing is written and itemType is never checked, so
     * an unknown type throws only if at least one item remains. The remaining items are joined,
     * prefixed with ";" and appended under the type's key between begin and commit on one
     * DeletedItemsStore.
     */
    public void addDeletedItems(String[] items, int itemType) {
        SharedPreferences prefs = this.getSyncPlaceInboxPrefs();
        String source = "";
        ArrayJoiner joiner = new ArrayJoiner();
        String[] array = new String[0];
        // drop null and empty entries before storing
        array = (String[])joiner.removeValue((String[])joiner.removeNulls(items, array), source, array);
        if (array.length > 0)
        {
            source = ";" + AddressFormatter.join(array);
            DeletedItemsStore deletedItems = new DeletedItemsStore(prefs);
            deletedItems.begin();
            String itemKey;
            // The literals 0, 1 and 2 match DATA_TYPE_RECENT, DATA_TYPE_FAVORITE and
            // DATA_TYPE_ALT_FAVORITE.
            if (itemType == 0)
            {
                itemKey = "deleted_recent";
                deletedItems.append(itemKey, source);
            }
            else if (itemType == 1)
            {
                itemKey = "deleted_favorite";
                deletedItems.append(itemKey, source);
            }
            else if (itemType == 2)
            {
                itemKey = "deleted_favorite";
                deletedItems.append(itemKey, source);
            }
            else
            {
                throw new RuntimeException(
                        "this 'else' branch is not complete.");
            }
            deletedItems.commit();
        }
    }

    /**
     * The default is "AE;ACC;AA;". split drops the empty piece after the trailing ';', so the
     * default gives three codes. A blank or whitespace-only value returns null. Only outer
     * whitespace is trimmed, so spaces inside the string stay part of the codes.
     */
    public String[] getMapCategories(Boolean... removePlaceholders) {
        String categories = this.getAppPrefs().getString("map_category", "AE;ACC;AA;");
        String[] result;
        if (categories.trim().equals("")) {
            result = null;
        } else {
            // "PLACE_HOLDER" entries are removed only when the first vararg is true. A null array
            // or an absent argument keeps them, and a null first element throws
            // NullPointerException from booleanValue.
            if ((removePlaceholders) != null && removePlaceholders.length > 0 && removePlaceholders[0].booleanValue()) {
                String key = "PLACE_HOLDER";
                String[] parts = categories.trim().split(";");
                String[] type = new String[0];
                ArrayJoiner joiner  = new ArrayJoiner();
                result = (String[]) joiner.removeValue(parts, key, type);
            } else {
                result = categories.trim().split(";");
            }
        }
        return result;
    }

    public String getPdeUrl() {
        return this.getAppPrefs().getString("pde_url", "");
    }

    public String getPdePort() {
        return this.getAppPrefs().getString("pde_port", "");
    }

    public String getPdeAppId() {
        return this.getAppPrefs().getString("pde_appid", "");
    }

    public String getPdePass() {
        return this.getAppPrefs().getString("pde_pass", "");
    }

    public boolean isRoamingMock() {
        return getAppPrefs().getBoolean("roaming_mock", false);
    }

    public String getHome() {
        return this.getAppPrefs().getString("home", "");
    }

    public boolean isSupportCarousel() {
        return getAppPrefs().getBoolean("preference_support_carousel", false);
    }

    public boolean isFilesetMock() {
        return getAppPrefs().getBoolean("fileset_mock", false);
    }

    public boolean isBillingEnabled() {
        return this.getAppPrefs().getBoolean("checkbox_billing", true);
    }

    /**
     * A stored "0" marks the default route type. An unset value reads as "1", so the result stays
     * false until setRouteTypeSetting stores a resource value equal to "0".
     */
    public boolean isRouteTypeDefault() {
        return this.getAppPrefs().getString("checkbox_routetype", "1").equals("0");
    }

    public boolean isEnhancedCities() {
        return getAppPrefs().getBoolean("checkbox_enhancedcities", true);
    }

    public String getServerSwitch() {
        String key = this.context.getString(R.string.SWITCH_SERVER);
        return this.getAppPrefs().getString(key, "prod");
    }

    public long getNavPlacesClientTs() {
        return getNavPrefs().getLong("nav_places_client_ts", 0L);
    }

    /**
     * The stored text is parsed as an int with "0" as the default; non-numeric text throws
     * NumberFormatException.
     */
    public int getNavigationView() {
        return Integer.parseInt(getAppPrefs().getString("navigation_view", "0"));
    }

    public boolean isResetTileUrlNeeded() {
        return this.getAppPrefs().getBoolean("need_reset_tileurl", true);
    }

    public boolean isMaptileType() {
        return this.getAppPrefs().getBoolean("maptile_type", false);
    }

    public boolean isMapFavorites() {
        return this.getAppPrefs().getBoolean("mapfavorites", true);
    }

    public boolean isTrafficTile() {
        return this.getAppPrefs().getBoolean("traffic_tile", false);
    }

    public int getNavTraffic()
    {
        return this.getNavPrefs().getInt("nav_traffic", 0);
    }

    /**
     * The defaults are type 0, route 0, navShow 15, avoid 1, cameras 0, traffic 0 and 3D landmarks
     * shown. The constructor takes route before type, which is the reverse of the read order.
     */
    NavPreference loadNavPreferences() {
        SharedPreferences prefs = getNavPrefs();
        int type = prefs.getInt("nav_type", 0);
        int route = prefs.getInt("nav_route", 0);
        int navShow = prefs.getInt("nav_show", 15);
        int avoid = prefs.getInt("nav_avoid", 1);
        int cameras;
        try {
            cameras = prefs.getInt("nav_cameras", 0);
        } catch (ClassCastException e) {
            // older installs stored this value as a boolean
            cameras = (prefs.getBoolean("nav_cameras", false)?1:0);
        }
        int traffic = prefs.getInt("nav_traffic", 0);
        boolean show3dLandmarks = prefs.getBoolean("nav_show_3dlandmarks", true);
        // The arguments follow the constructor's order (route, type, avoid, cameras, navShow,
        // traffic, landmarks), not the order of the keys read above.
        return new NavPreference(route, type, avoid, cameras, navShow, traffic, show3dLandmarks);
    }

    public void clearSelectedCities() {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("selected_cities", "");
        editor.commit();
    }

    /**
     * Splitting "" gives one empty piece, and a trailing separator gives none. stringEmpty drops
     * empty pieces, so an unset or cleared value yields an empty set, and repeated names collapse
     * in the HashSet.
     */
    public Set getSelectedCities() {
        String separator = "_##_";
        String cities = this.getAppPrefs().getString("selected_cities", "");
        String[] arCities = cities.split(separator);
        Set citySet = new HashSet();
        for (String city : arCities) {
            if (!StringUtil.stringEmpty(city))
            {
                citySet.add(city);
            }
        }

        return citySet;
    }

    public boolean isEcmDontShowDesc() {
        return this.getAppPrefs().getBoolean("ecm_dont_show_desc", false);
    }

    public boolean isEcmPaused()
    {
    return this.getAppPrefs().getBoolean("ecm_paused", false);
    }

    public boolean isEcmChangedByUser() {
        return this.getAppPrefs().getBoolean("ecm_changed_selection_by_user", false);
    }

    public boolean isEcmInitial() {
        return this.getAppPrefs().getBoolean("ecm_is_intial", false);
    }

    /**
     * "-999d" marks an absent coordinate. A Location with provider "tmp" is built only when both
     * coordinates are present and non-empty and the saved time is non-zero; otherwise the result
     * is null.
     */
    public Location getSavedLocation() {
        Location location = null;
        SharedPreferences prefs = this.getAppPrefs();
        String strLongitude = prefs.getString("longitude", "-999d");
        String strLatitude = prefs.getString("latitude", "-999d");
        Long lngTime = Long.valueOf(prefs.getLong("time", 0));
        Float fltAccuracy = prefs.getFloat("accuracy", 0);

        if (strLongitude != null &&
                !strLongitude.equals("") &&
                !strLongitude.equals("-999d") &&
                strLatitude != null &&
                !strLatitude.equals("") &&
                !strLatitude.equals("-999d") &&
                lngTime != 0){
            location = new Location("tmp");
            // Double.valueOf throws NumberFormatException if a stored coordinate is malformed
            // text.
            location.setLongitude(Double.valueOf(strLongitude));
            location.setLatitude(Double.valueOf(strLatitude));
            location.setTime(lngTime);
            location.setAccuracy(fltAccuracy);
        }

        return location;
    }

    public String getCountryCode() {
        return getAppPrefs().getString("country_code", "USA");
    }

    public boolean isUsingQaLog() {
        if(!DebugFlags.isTestModeEnabled())
        {
            return false;
        }
        return getAppPrefs().getBoolean("checkbox_usingqalog", true);
    }

    public boolean isEcmGpsLog() {
        if (!DebugFlags.isTestModeEnabled())
            return false;
        return getAppPrefs().getBoolean("ecm_gps_log", false);
    }

    public boolean isVerboseQaLog() {
        if (!DebugFlags.isTestModeEnabled())
            return false;
        return this.getAppPrefs().getBoolean("verbose_qalog", false);
    }

    public boolean isTrafficQaLog() {
        if (!DebugFlags.isTestModeEnabled())
            return false;
        return this.getAppPrefs().getBoolean("traffic_qalog", false);
    }

    /**
     * A stored "" splits into a single empty string, which is mapped to null, so callers get null
     * rather than {""} when no ids are saved. For example, "12,34" gives {"12","34"}.
     */
    public String[] getServerMsgIds() {
        String[] strIdList = null;
        SharedPreferences prefs = getStartupPrefs();
        strIdList = prefs.getString("serverMsgIds", "").split(",");
        if (strIdList.length == 1 && strIdList[0].equalsIgnoreCase("")) {
            strIdList = null;
        }

        return strIdList;
    }

    /**
     * This parses the inbox's comma list the same way as getServerMsgIds, so an empty list gives
     * null.
     */
    public String[] getPlaceMsgDeletes() {
        String[] strIdList = null;
        SharedPreferences prefs = this.getSyncPlaceInboxPrefs();
        strIdList = prefs.getString("placemsg_delete", "").split(",");
        if (strIdList.length == 1 && strIdList[0].equalsIgnoreCase("")) {
            strIdList = null;
        }

        return strIdList;
    }

    public void clearPlaceMsgDelete() {
        SharedPreferences prefs = this.getSyncPlaceInboxPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("placemsg_delete", "");
        editor.commit();
    }

    /**
     * The result is the stored unread count plus the number of entries in the unread JSON message
     * array. getUnreadSmsContentTotal adds the same JSON count to the stored content count.
     */
    public int getUnreadSmsCountTotal() {
        return this.getSyncPlaceInboxPrefs().getInt(
                "unread_sms_count", 0)
                + this.countUnreadGcmMessages();
    }

    public int getUnreadSmsContentTotal() {
        return this.getSyncPlaceInboxPrefs()
                .getInt("unread_sms_content", 0)
                + this.countUnreadGcmMessages();
    }

    public String getApp2AppDefaultCountry() {
        return getAppPrefs().getString(
                "app2app_default_country",
                null);
    }

    /**
     * The method builds a fresh table of twelve fixed names, each with its own default when the
     * stored file lacks it. Names that saveServletMappings stored beyond these twelve are not
     * returned.
     */
    public Hashtable getServletMappings() {
        Hashtable hashtable = new Hashtable();
        hashtable.put("map", getServletMappingPrefs().getString("map", "map,usa"));
        hashtable.put("geocode",
                getServletMappingPrefs().getString("geocode", "geocode,usa"));
        hashtable.put("reverse-geocode",
                getServletMappingPrefs().getString("reverse-geocode",
                        "reverse-geocode,usa"));
        hashtable.put("proxpoi",
                getServletMappingPrefs().getString("proxpoi", "proxpoi,usa"));
        hashtable.put("nav", getServletMappingPrefs().getString("nav", "nav,usa"));
        hashtable.put("vector-tile",
                getServletMappingPrefs().getString("vector-tile",
                        "vector-tile,usa"));
        hashtable.put("traffic-notify",
                getServletMappingPrefs().getString("traffic-notify",
                        "traffic-notify,usa"));
        hashtable.put("traffic-map",
                getServletMappingPrefs().getString("traffic-map",
                        "traffic-map,usa"));
        hashtable.put("ers",
                getServletMappingPrefs().getString("ers", "road-side-assist"));
        hashtable.put("metadata-source",
                getServletMappingPrefs().getString("metadata-source",
                        "metadata"));
        hashtable.put("metadata-manifest",
                getServletMappingPrefs().getString("metadata-manifest",
                        "metadata"));
        // The "asr-stream" entry is read from the stored "asr-reco" key, with "asr-reco" as its
        // default.
        hashtable.put("asr-stream",
                getServletMappingPrefs().getString("asr-reco", "asr-reco"));
        return hashtable;
    }

    public boolean isSyncState() {
        return getSyncPlaceInboxPrefs().getBoolean(
                "sync_state", false);
    }

    /**
     * compareTo returning 0 is the same as equals here: only "1" counts as metric.
     */
    public boolean isDistanceMetric() {
        return getDistanceUnit().compareTo("1") == 0;
    }

    /**
     * The result is the first_boot flag, which stays true until setFirstBoot stores false; this
     * method never changes that flag.
     */
    public boolean consumeFirstBoot() {
        SharedPreferences prefs = context.getSharedPreferences("StartupController",
                Context.MODE_PRIVATE);
        boolean firstBoot = prefs.getBoolean("first_boot", Boolean.TRUE);
        // contains() is checked first, so a false that the user saved is never overwritten. The
        // seeded true matches isSpeedAlertEnabled's own default, so only presence checks notice
        // the difference.
        if (!getAppPrefs().contains("speed_alert")) {
            SharedPreferences.Editor editor = getAppPrefs().edit();
            editor.putBoolean("speed_alert", true);
            editor.commit();
        }
        return firstBoot;
    }

    /**
     * This stays true until setNbgmResourceNeedUpdate(false) is called.
     */
    public boolean needsNbgmResourceUpdate() {
        SharedPreferences prefs = context.getSharedPreferences("StartupController",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("nbgm_resource_need_update", Boolean.TRUE);
    }

    public boolean isWifiCollectEnabled() {
        SharedPreferences prefs = context.getSharedPreferences("first_boot",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("enable_wifi_collect", Boolean.TRUE);
    }

    /**
     * This opens the same file as getAppPrefs, by its literal name, and returns -1 when no status
     * was ever set.
     */
    public int getStartupStatus() {
        SharedPreferences prefs = context.getSharedPreferences("com.alvedor.SCHI535_preferences",
                Context.MODE_PRIVATE);
        return prefs.getInt("startup_status", -1);
    }

    /**
     * An unset value reads as "0", and a non-numeric stored value also gives 0 through the caught
     * exception.
     */
    public int getBluetoothSetting() {
        int bt = 0;
        String strBt = getAppPrefs().getString(context.getString(R.string.bluetooth_setting),
                "0");
        try {
            bt = Integer.valueOf(strBt);
        } catch (NumberFormatException ne) {
            bt = 0;
        }

        return bt;
    }

    /**
     * The comma-separated CUSTOMPOI entries are read only when the CPOI feature is configured;
     * otherwise the slot stays null and an empty array is returned. An empty stored value also
     * gives an empty array rather than {""}; for example, "gas,food" gives {"gas","food"}.
     */
    public String[] getCustomPois() {
        String[] cpoiValues = new String[1];
        if(AppContext.getInstance().getFeatureConfig().hasFeature("CPOI")) {
            cpoiValues[0] = getAppPrefs().getString("CUSTOMPOI", "");
        }

        return (cpoiValues[0] != null && cpoiValues[0].length() > 0) ?
                cpoiValues[0].split(",") : new String[0];
    }

    /**
     * The method keeps, in order, each custom POI whose fileset is reported available by the
     * fileset manager. The fileset name is formed by AddressFormatter.toFilesetName.
     */
    public String[] getAvailableCustomPois() {
        String[] cpois = this.getCustomPois();
        List availablePois = new ArrayList();

        for (int i = 0; i < cpois.length; ++i) {
            FilesetProperty fp = new FilesetProperty(AddressFormatter.toFilesetName(cpois[i]));
            if (AppContext.getInstance().getFilesetManager().isAvailable(fp)) {
                availablePois.add(cpois[i]);
            }
        }

        return (String[])availablePois.toArray(new String[availablePois.size()]);
    }

    /**
     * This parses the stored list the same way as getCustomPois but skips the CPOI feature check.
     */
    public String[] getCustomPoisRaw() {
        String[] cpoiValues = new String[] { getAppPrefs().getString(
                "CUSTOMPOI", "") };
        return cpoiValues[0] != null && cpoiValues[0].length() > 0 ? cpoiValues[0]
                .split(",") : new String[0];
    }

    public boolean isGpsEnabled() {
        return this.getAppPrefs().getBoolean("checkbox_gps", true);
    }

    public boolean isCellIdEnabled() {
        if (!this.getAppPrefs().getBoolean("checkbox_cellid", true))
            return false;

        return false;
    }

    /**
     * This is true only when the stored flag is set and test mode is on.
     */
    public boolean usePdeConfig() {
        return this.getAppPrefs().getBoolean("use_pde_config", false) && DebugFlags.isTestModeEnabled();
    }

    public void setSmmGpsLagThreshold(float smmGpsLagThreshold) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putFloat("smm_gps_lag_thres", smmGpsLagThreshold);
        editor.commit();
    }

    public void setLicenseTokenLength(int length) {
        SharedPreferences.Editor localEditor = getLicensePrefs()
                .edit();
        localEditor.putInt("license_token_length", length);
        localEditor.commit();
    }

    public void setLicenseTimestamp(long lngTS) {
        SharedPreferences.Editor localEditor = getLicensePrefs()
                .edit();
        localEditor.putLong("license_ts", lngTS);
        localEditor.commit();
    }

    public void setRecentLastGenAndId(long recentLastGen, long recentLastId) {
        SharedPreferences.Editor prefsEditor = getSyncPlaceInboxPrefs().edit();
        prefsEditor.putLong("recent_lastGen", recentLastGen);
        prefsEditor.putLong("recent_lastID", recentLastId);
        prefsEditor.commit();
    }

    public void loadFacebookSession(FacebookSession session) {
        SharedPreferences prefs = getFacebookSessionPrefs();
        session.setAccessToken(prefs.getString("facebook_access_token", null));
        session.setExpiresIn(prefs.getLong("facebook_expires_in", 0L));
    }

    /**
     * The flag is stored as the text "1" or "0", and isAudioUsePhoneSpeaker compares with "1". A
     * null argument throws NullPointerException before anything is written.
     */
    public void setAudioUsePhoneSpeaker(Boolean audioUsePhoneSpeaker) {

        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putString("audio_use_phone_speaker",
                audioUsePhoneSpeaker.booleanValue() ? "1" : "0");
        editor.commit();
    }

    public void setDnsZone(String dnsZone)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("dnszone", dnsZone);
        editor.commit();
    }

    public void setClearEcmManifest(boolean clear)
    {
        SharedPreferences.Editor editor = this.getClearOriginalEcmPrefs().edit();
        editor.putBoolean("clear_ecm_manifest", clear);
        editor.commit();
    }

    /**
     * The commit comes before the refresh, so the carousel manager is refreshed only once the new
     * list is stored.
     */
    public void setCarouselItems(String[] items) {
        String joined = AddressFormatter.join(items);
        this.getAppPrefs().edit().putString("preferences.carousel", joined).commit();
        AppContext.getInstance().getCarouselManager().refresh();
    }

    public boolean isFromMapList() {
        return this.getAppPrefs().getBoolean("from_map_list", false);
    }

    /**
     * The fallback is the carousel_default_code array joined through AddressFormatter.joinCodes,
     * and the saved value is split into codes. Each code is then routed to a task that may add it
     * to the collected list.
     */
    public String[] getCarouselItems(final Boolean... paramArrayBoolean) {
        String[] arrayOfResult = this.context.getResources().getStringArray(R.array.carousel_default_code);
        for (int i = 0; i < arrayOfResult.length; ++i);
        String str = AddressFormatter.joinCodes(arrayOfResult, true);
        arrayOfResult = AddressFormatter.split(getAppPrefs().getString("preferences.carousel", str));
        final ArrayList localArrayList = new ArrayList();
        for (int i = 0; i < arrayOfResult.length; ++i) {
            String[] arrayOfString = arrayOfResult;
            final int j = i;
            // The check is on position, not on the code, so whatever code sits second goes to the
            // weather task. MOVIE goes through the MOV task and other codes through the EVT task.
            // FUEL is added directly, and PLACE_HOLDER is skipped.
            if (i == 1) {
                FeatureManager.getInstance().showFeature("WTHR", new CarouselWeatherTask(this, arrayOfString, localArrayList));
            } else if (arrayOfString[j].equals("CAROUSEL_VALUE_MOVIE")) {
                AddCarouselItemTask localAddCarouselItemTask = new AddCarouselItemTask(
                        this, localArrayList, arrayOfString, j);
                FeatureManager.getInstance().showFeature("MOV", localAddCarouselItemTask);
            } else if (arrayOfString[j].equals("CAROUSEL_VALUE_FUEL")) {
                localArrayList.add(arrayOfString[j]);
            } else if (!arrayOfString[j].equals("PLACE_HOLDER")) {
                AddCarouselEntryTask localAddCarouselEntryTask = new AddCarouselEntryTask(
                        this, localArrayList, arrayOfString, j);
                FeatureManager.getInstance().showFeature("EVT", localAddCarouselEntryTask);
            }
        }

        // Only when the first argument is true is the collected list returned, with duplicates
        // removed in first-seen order. Otherwise the split saved codes are returned unchanged.
        if (paramArrayBoolean != null && paramArrayBoolean.length > 0 && paramArrayBoolean[0].booleanValue()) {
            arrayOfResult = removeDuplicates((String[]) localArrayList.toArray(new String[0]));
        }

        return arrayOfResult;
    }

    /**
     * The default is 1.
     */
    public long getNavigationTime() {
        return this.getAppPrefs().getLong("NavigationTime", 1L);
    }

    public int getTotalFrame() {
        return this.getAppPrefs().getInt("TotalFrame", 0);
    }

    public int getMaxFps() {
        return this.getAppPrefs().getInt("MaxFps", 0);
    }

    public int getMinFps() {
        return this.getAppPrefs().getInt("MinFps", 0);
    }

    public boolean isFpsEnabled() {
        return this.getAppPrefs().getBoolean("FpsEnable", false);
    }

    public boolean isContinualRender() {
        return this.getAppPrefs().getBoolean("ContinualRender", false);
    }

    public int getSmmBackwardsThreshold() {
        return this.getAppPrefs().getInt("smm_backwards_thres", 3);
    }

    public float getSmmSpeedThreshold() {
        return this.getAppPrefs().getFloat("smm_speed_thres", 8);
    }

    public float getSmmGpsLagThreshold() {
        return this.getAppPrefs().getFloat("smm_gps_lag_thres",
                3);
    }

    public int getFavoritesSortType() {
        return this.getAppPrefs().getInt(
                "preference_favorites_sort_type", 1);
    }

    public boolean needsFilesetDownload() {
        return this.getStartupPrefs().getBoolean(
                "preference_filesetdownload_needdownload", true);
    }

    public boolean isFilesetFinished() {
        return this.getStartupPrefs().getBoolean(
                "preference_filesetdownload_finished", true);
    }

    public boolean needsServerMessageCheck() {
        return this.getStartupPrefs().getBoolean(
                "preference_servermessage_needcheck", true);
    }

    public String getGbbFeatureList() {
        return this.getStartupPrefs().getString(
                "preference_GBB_featurelist", "");
    }

    /**
     * The result is null when nothing is saved, or when the text does not split into exactly two
     * parts, which is also logged. A malformed number makes parseDouble throw
     * NumberFormatException.
     */
    public double[] getMapCenter() {
        double[] value = null;
        String strValue = getAppPrefs().getString("preference_map_center", "");
        if (strValue != null && !strValue.equals("")) {
            String[] values = strValue.split(",");
            if (values != null && values.length == 2) {
                value = new double[2];
                value[0] = Double.parseDouble(values[0]);
                value[1] = Double.parseDouble(values[1]);
            } else {
                Logger.debug(this, "Error happens when parsing map center:"
                                + strValue);
            }
        }

        return value;
    }

    /**
     * This returns -1 when no zoom has been saved.
     */
    public int getMapZoom() {
        return getAppPrefs().getInt("preference_map_zoom", -1);
    }

    /**
     * The fallback is the server config's zoom level for "addr". It is fetched on every call, even
     * when a stored value exists.
     */
    public int getMapSearchZoom() {
        return getAppPrefs().getInt("preference_map_search_zoom",
                AppContext.getInstance().getServerConfig().getZoomLevel("addr"));
    }

    public boolean isLaunchCreateOtn() {
        return this.getAppPrefs().getBoolean(
                "preference_launch_create_otn", false);
    }

    public boolean isSpeedAlertEnabled() {
        return this.getAppPrefs().getBoolean("speed_alert", true);
    }

    public boolean isSchoolZoneAlertEnabled() {
        return this.getAppPrefs().getBoolean("school_zone_alert", false);
    }

    public boolean isDisplaySpeedLimits() {
        return this.getAppPrefs().getBoolean("display_speed_limits", true);
    }

    /**
     * The result is true if any of the three flags is on. Their defaults are true, false and true,
     * so with nothing stored it returns true.
     */
    public boolean isAnySpeedAlertEnabled() {
        return this.isDisplaySpeedLimits() || this.isSchoolZoneAlertEnabled() ||
                this.isSpeedAlertEnabled();
    }

    /**
     * The default is the third entry of the resource array, so the array needs at least three
     * entries. getWarningLevelMph uses the mph array in the same way.
     */
    public String getWarningLevelKph() {
        String[] levels = this.context.getResources()
                .getStringArray(R.array.preference_warning_levels_kph_value);
        return getAppPrefs().getString("warning_level_kph", levels[2]);
    }

    public String getWarningLevelMph() {
        String[] levels = this.context.getResources()
                .getStringArray(R.array.preference_warning_levels_mph_value);
        return getAppPrefs().getString("warning_level_mph", levels[2]);
    }

    // warning level converted to meters per second
    public float getWarningSpeedMps() {
        // The warning level is converted for the active unit. With distance unit "1", the kph
        // level is scaled by 1000/3600, so "100" gives about 27.78 m/s. Otherwise the mph level is
        // scaled by 1609.344/3600, so "65" gives about 29.06 m/s.
        float f;
        if ("1".equals(getDistanceUnit())) {
            // Float.valueOf throws NumberFormatException if the stored level is not numeric.
            f = Float.valueOf(getWarningLevelKph()).floatValue() * 1000.0F / 3600.0F;
        } else {
            f = (float)(1609.344D * Float.valueOf(this.getWarningLevelMph()).floatValue() / 3600.0D);
        }
        return f;
    }

    /**
     * Each offset is its mph value times 0.44704 m/s per mph (1609.344 m over 3600 s), so "5 MPH"
     * gives 2.2352. Matching is exact and case-sensitive, and "None" or any other text gives 0.
     */
    public float getSpeedLimitOffsetMps() {
        float f = 0.0F;
        String offset = this.getAppPrefs().getString("speed_limit_offset",
                "None");
        if ("5 MPH".equals(offset)) {
            f = 2.2352F;
        } else if ("10 MPH".equals(offset)) {
            f = 4.4704F;
        } else if ("15 MPH".equals(offset)) {
            f = 6.7056F;
        } else {
            f = 0.0F;
        }
        return f;
    }

    /**
     * markEcmInitial, clearEcmInitial and isEcmInitial all use the literal key "ecm_is_intial", so
     * any change to the key must be made in all three.
     */
    public void markEcmInitial() {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_is_intial", true);
        editor.commit();
    }

    public void clearEcmInitial() {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_is_intial", false);
        editor.commit();
    }

    public int getEcmConnectionType() {
        return getAppPrefs().getInt("ecm_connection_type", 1);
    }

    public boolean isEcmLackOfSpace() {
        return getAppPrefs().getBoolean("ecm_lack_of_space", false);
    }

    public boolean isDisabledFeature() {
        return false;
    }

    public int getNightModeSwitchValue() {
        return this.getAppPrefs().getInt("night_mode_switch_value", 50);
    }

    public int getNightBrightnessValue() {
        return this.getAppPrefs().getInt("night_brightness_value", 22);
    }

    public int getDayBrightnessValue() {
        return this.getAppPrefs().getInt("day_brightness_value", 100);
    }

    public int getNightBrightnessThreshold() {
        return this.getAppPrefs().getInt("night_brightness_thresh_hold", 25);
    }

    /**
     * The autodim_settings text is parsed as an int. The values 0, 1 and 2 are returned as they
     * are, any other number gives 1, and non-numeric text throws NumberFormatException.
     */
    public int getAutoDimSetting() {
        int setting = 1;
        int prefSetting = Integer.parseInt(this.getAppPrefs().getString(
                "autodim_settings", "0"));
        switch (prefSetting) {
        case 0:
            setting = 0;
            break;
        case 1:
            setting = 1;
            break;
        case 2:
            setting = 2;
            break;
        }
        return setting;
    }

    /**
     * The switch leaves prompt unchanged, so any parsed number is returned as is; for example, "3"
     * gives 3. The key is spelled "audo_in_call_prompt", and the default is "0".
     */
    public int getAudioInCallPrompt() {
        int prompt = Integer.parseInt(this.getAppPrefs().getString(
                "audo_in_call_prompt", "0"));
        switch (prompt) {
        case 0:
            prompt = 0;
            break;
        case 1:
            prompt = 1;
            break;
        }
        return prompt;
    }

    public boolean isMemoryMonitorEnabled() {
        return this.getAppPrefs().getBoolean("MemoryMonitor", false);
    }

    public float getMemoryDumpThreshold() {
        return this.getAppPrefs().getFloat("MemoryDumpThreshold", 11.0F);
    }

    public boolean isDataUsageConfirmed() {
        return this.getAppPrefs().getBoolean("DataUsageConfirm", false);
    }

    /**
     * This writes 10 and 2 explicitly, so both counters become present in the file instead of
     * relying on getCounter's fallback.
     */
    public void resetAppRateCounters() {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("AppRateStartNavCount",
                getDefaultCounter("AppRateStartNavCount"));
        editor.putInt("AppRateArrivalCount",
                getDefaultCounter("AppRateArrivalCount"));
        editor.commit();
    }

    /**
     * Once -1 is stored, getCounter returns -1 rather than the default 10.
     */
    public void clearAppRateStartCount() {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("AppRateStartNavCount", -1);
        editor.commit();
    }

    public void decrementShortCutCounter() {
        // The counter is decremented only while it is 0 or above, so it runs 8, 7, … 0 and stops
        // at -1. It is read once for the check and again for the new value.
        if (getShortCutCounter() >= 0) {
            SharedPreferences.Editor editor = getAppPrefs().edit();
            editor.putInt("AddShortCutCounter",
                    getShortCutCounter() - 1);
            editor.commit();
        }
    }

    public int getShortCutCounter() {
        return this.getAppPrefs().getInt("AddShortCutCounter",
                DEFAULT_SHORTCUT_COUNTER);
    }

    public String getAppVersionNum() {
        SharedPreferences prefs = this.context.getSharedPreferences("first_boot",
                Context.MODE_PRIVATE);
        return prefs.getString("app_version_num", "");
    }

    public String getStoragePath() {
        SharedPreferences prefs = context.getSharedPreferences("ecm",
                Context.MODE_PRIVATE);
        return prefs.getString("storage_path", "");
    }

    /**
     * This returns a boxed Boolean that stays true until setFreshInstall(false) is called.
     */
    public Boolean isFreshInstall() {
        SharedPreferences prefs = context
                .getSharedPreferences("first_boot", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_fresh_install", Boolean.TRUE);
    }

    public Boolean hasOriginal3dData() {
        SharedPreferences prefs = context
                .getSharedPreferences("first_boot", Context.MODE_PRIVATE);
        return prefs.getBoolean("exist_original_3ddata", Boolean.FALSE);
    }

    public boolean isBackgroundDownloadDisabled() {
        SharedPreferences prefs = context.getSharedPreferences("first_boot",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("preference_no_background_downloading", false);
    }

    public boolean hasSccpFeature()
    {
        return getAppPrefs().getBoolean("preference_has_sccp_feature",
                false);
    }

    /**
     * The default comes from AppContext's settings and is evaluated on every call.
     */
    public int getNightModeBrightness()
    {
        return getAppPrefs().getInt("preference_night_mode_brightness",
                AppContext.getInstance().getSettings().getDefaultNightModeBrightness());
    }

    public int getExtrapCount() {
        return this.getAppPrefs().getInt("ExtrapCount", 10);
    }

    /**
     * The fallback is the server config's default country, fetched through AppContext.obtain
     * before the read. A country stored by setCountry takes precedence.
     */
    public String getCountryOrDefault() {
        String country = AppContext.obtain(this.context).getServerConfig().getDefaultCountry();
        return getDefaultPrefs().getString("Country", country);
    }

    /**
     * Despite its name, this writes "uncertaingps_accuracy", the same key as
     * setUncertainGpsAccuracy; getUncertainGpsAccuracy reads it.
     */
    public void setCountryOrDefaultUnused(float accuracy) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putFloat("uncertaingps_accuracy", accuracy);
        editor.commit();
    }

    public void setLicenseStatus(int status) {
        SharedPreferences.Editor localEditor = getLicensePrefs()
                .edit();
        localEditor.putInt("license_status", status);
        localEditor.commit();
    }

    public void setNavigationTime(long navigationTime) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        // 0 is stored as 1, matching the read default of getNavigationTime. Any other value,
        // including a negative one, is stored unchanged.
        if (navigationTime == 0L)
            editor.putLong("NavigationTime", 1L);
        else
            editor.putLong("NavigationTime", navigationTime);
        editor.commit();
    }

    public void setFavoriteLastGenAndId(long favoriteLastGen, long favoriteLastId) {
        SharedPreferences.Editor editor = getSyncPlaceInboxPrefs()
                .edit();
        editor.putLong("favorite_lastGen", favoriteLastGen);
        editor.putLong("favorite_lastID", favoriteLastId);
        editor.commit();
    }

    public void setGpsCheckbox(Boolean enabled) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_gps", enabled);
        editor.commit();
    }

    public void setFakeMdn(String fakeMdn)
    {
        SharedPreferences.Editor localEditor = getStartupPrefs().edit();
        localEditor.putString("fake_mdn", fakeMdn);
        localEditor.commit();
    }

    public void setVerboseJccLog(boolean verboseJccLog) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putBoolean("verbose_JCCLog", verboseJccLog);
        editor.commit();
    }

    /**
     * The ids are joined with ',' and no escaping, so an id containing a comma would come back as
     * two ids. An empty array stores "", and getServerMsgIds then returns null.
     */
    public void saveServerMsgIds(String[] msgIds) {
        SharedPreferences prefs = getStartupPrefs();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // The list is committed as "" first and the joined ids are committed second, so between
        // the two commits a reader sees an empty list.
        prefsEditor.putString("serverMsgIds", "");
        prefsEditor.commit();
        String saveTxt = "";
        for (int i = 0; i < msgIds.length; i++) {
            if (i != 0) {
                saveTxt += ",";
            }

            saveTxt += msgIds[i];
        }

        prefsEditor.putString("serverMsgIds", saveTxt);
        prefsEditor.commit();
    }

    public String getSpeedLimitOffset() {
        return this.getAppPrefs().getString("speed_limit_offset",
                "None");
    }

    public boolean isEcmAllCitiesSelected() {
        return this.getAppPrefs().getBoolean("ecm_all_cities_selected", true);
    }

    public boolean hasCompressionSetting() {
        return this.getTestSettingPrefs().contains("compression");
    }

    public boolean hasHostSetting() {
        return this.getTestSettingPrefs().contains("host");
    }

    public boolean hasIgnoreTokenSetting() {
        return this.getTestSettingPrefs().contains("ignore_token");
    }

    public boolean hasSslSetting() {
        return this.getTestSettingPrefs().contains("SSL");
    }

    public boolean isCompressionEnabled() {
        return this.getTestSettingPrefs().getBoolean("compression",
                true);
    }

    public String getHost() {
        return this.getTestSettingPrefs().getString("host", "");
    }

    public boolean isIgnoreToken() {
        return this.getTestSettingPrefs().getBoolean("ignore_token",
                false);
    }

    public boolean isSslEnabled() {
        return this.getTestSettingPrefs().getBoolean("SSL", true);
    }

    public boolean isUncertainGpsMock() {
        return this.getAppPrefs().getBoolean("uncertaingps_mock", false);
    }

    public float getUncertainGpsAccuracy() {
        return this.getAppPrefs().getFloat("uncertaingps_accuracy", 0);
    }

    public String getPrivacyPolicyUrl() {
        return getAppPrefs().getString("preference_privacy_policy_url",
                "");
    }

    public boolean isShowUsePhoneSpeakerDialog() {
        return getAppPrefs().getBoolean(
                "preference_show_use_phone_speaker_dialog", true);
    }

    public String getGcmRegisterId() {
        return getAppPrefs().getString("preference_gcmregisterid", null);
    }

    public String getUnreadGcmMessage() {
        return getAppPrefs().getString("preference_unreadgcmmessage", null);
    }

    /**
     * A null or unparsable value gives 0, and a parse error is logged. For example, "[{},{}]"
     * counts 2.
     */
    public int countUnreadGcmMessages() {
        int length = 0;
        String messageArray = getAppPrefs().getString("preference_unreadgcmmessage", null);
        if (messageArray != null) {
            try {
                JSONArray json = new JSONArray(messageArray);
                length = json.length();
            } catch (JSONException e) {
                Logger.debug(this, "JSONException" + e.getMessage());
            }
        }
        return length;
    }

    public long getGmcSyncTs() {
        return this.getStartupPrefs().getLong(
                "preference_gmcsync_ts", 0L);
    }

    public String getUpgradeFilePath() {
        return getAppPrefs().getString("preference_upgrade_file_path",
                null);
    }

    public String getUpgradeUrl() {
        return getAppPrefs().getString("preference_upgrade_url", null);
    }

    public long getUpgradeFileSize() {
        return getAppPrefs().getLong("preference_upgrade_file_size",
                -1L);
    }

    public String getAutoUpgradeJsonMsg() {
        return getAppPrefs().getString("preference_autoupgrade_jsonmsg",
                null);
    }

    public Boolean isSsl() {
        return getAppPrefs().getBoolean("ssl", true);
    }

    /**
     * The volume is stored as text because getNavigatorVolume reads it with getString and
     * parseInt.
     */
    public void setVolume(int volume) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString(context.getString(R.string.navigator_volume), "" + volume);
        editor.commit();
    }

    public void setGmcSyncTs(long gmcSyncTs) {
        SharedPreferences.Editor prefsEditor = getStartupPrefs().edit();
        prefsEditor.putLong("preference_gmcsync_ts", gmcSyncTs);
        prefsEditor.commit();
    }

    public void setCellIdCheckbox(Boolean enabled) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_cellid", enabled);
        editor.commit();
    }

    public void setMdnLastUsed(String mdn)
    {
        SharedPreferences.Editor localEditor = getStartupPrefs().edit();
        localEditor.putString("mdn_lastused", mdn);
        localEditor.commit();
    }

    public void setShareTrafficAccepted(boolean accepted) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putBoolean("share_traffic_has_accepted", accepted);
        editor.commit();
    }

    /**
     * The new ids are appended after the stored list, separated by ','. For example, a stored
     * "1,2" plus {"3","4"} becomes "1,2,3,4", and clearPlaceMsgDelete empties the list.
     */
    public void appendPlaceMsgDelete(String[] msgIds) {
        SharedPreferences prefs = this.getSyncPlaceInboxPrefs();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String msgDeletes = prefs.getString("placemsg_delete", "");
        StringBuffer sb = new StringBuffer(msgDeletes);
        // The comma before the new ids is added only when something is already stored, so a first
        // append does not start with ','.
        if (!msgDeletes.equalsIgnoreCase("")) {
            sb.append(",");
        }

        for (int i = 0; i < msgIds.length; i++) {
            if (i != 0) {
                sb.append(",");
            }

            sb.append(msgIds[i]);
        }

        prefsEditor.putString("placemsg_delete", sb.toString());
        prefsEditor.commit();
    }

    public String getDnsZone() {
        return this.getAppPrefs().getString("dnszone",
                "mobile.mapservice.example");
    }

    /**
     * The type's list is reset to "", and both favourite types clear the same shared key. An
     * unknown type throws before anything is written.
     */
    public void clearDeletedItems(int itemType) {
        SharedPreferences prefs = this.getSyncPlaceInboxPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        if (itemType == DATA_TYPE_RECENT) {
            editor.putString("deleted_recent", "");
        } else if (itemType == DATA_TYPE_FAVORITE) {
            editor.putString("deleted_favorite", "");
        } else if (itemType == DATA_TYPE_ALT_FAVORITE) {
            editor.putString("deleted_favorite", "");
        } else {
            throw new RuntimeException("this 'else' branch is not complete.");
        }

        editor.commit();
    }

    public void setUpgradeFileSize(long size) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putLong("preference_upgrade_file_size", size);
        editor.commit();
    }

    public void setFilesetMock(Boolean fileSetMock) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("fileset_mock", fileSetMock);
        editor.commit();
    }

    public void setLicenseKey(String licenseKey)
    {
        SharedPreferences.Editor localEditor = getLicensePrefs()
                .edit();
        localEditor.putString("license_key", licenseKey);
        localEditor.commit();
    }

    public void setUsingQaLog(boolean usingQaLog) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putBoolean("checkbox_usingqalog", usingQaLog);
        editor.commit();
    }

    public int getPort() {
        return this.getAppPrefs().getInt("port", 8129);
    }

    public void setBillingEnabled(Boolean billingEnabled) {
        SharedPreferences.Editor localEditor = getAppPrefs().edit();
        localEditor.putBoolean("checkbox_billing", billingEnabled);
        localEditor.commit();
    }

    public void setGpsFileName(String fileName) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("gps_file_name", fileName);
        editor.commit();
    }

    public void setEcmGpsLog(boolean log) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_gps_log", log);
        editor.commit();
    }

    /**
     * The type's key is chosen first, and an unknown type throws before any read. The stored text
     * is then split with AddressFormatter.split, and "" entries are removed through
     * ArrayJoiner.removeValue.
     */
    public String[] getDeletedItems(int itemType) {
        String sKey;
        if (itemType == DATA_TYPE_RECENT) {
            sKey = "deleted_recent";
        } else {
            if (itemType == DATA_TYPE_FAVORITE) {
                sKey = "deleted_favorite";
            } else if (itemType == DATA_TYPE_ALT_FAVORITE) {
                sKey = "deleted_favorite";
            } else {
                throw new RuntimeException(
                        "this 'else' branch is not complete.");
            }
        }

        SharedPreferences prefs = this.getSyncPlaceInboxPrefs();
        String sValue = prefs.getString(sKey, "");
        String[] array = AddressFormatter.split(sValue);
        String source = "";
        ArrayJoiner joiner = new ArrayJoiner();
        return (String[]) joiner.removeValue(array, source, new String[0]);
    }

    public Boolean isAudioUsePhoneSpeaker() {
        return Boolean.valueOf(this.getAppPrefs().getString("audio_use_phone_speaker", "0").equals("1"));
    }

    /**
     * After the commit, the new value is passed to the brightness controller. A null argument
     * throws NullPointerException when it is unboxed, before anything is written.
     */
    public void setAutoDim(Boolean enableAutoDim) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_autodim", enableAutoDim);
        editor.commit();
        AppContext.getInstance().getBrightnessController().setAutoDim(enableAutoDim.booleanValue());
    }

    public void setJccLogLevel(String jccLevel) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("switch_JCCLog_level", jccLevel);
        editor.commit();
    }

    public void setVerboseQaLog(boolean verboseQaLog) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("verbose_qalog", verboseQaLog);
        editor.commit();
    }

    public void setStartupStatus(int startupStatus) {
        SharedPreferences prefs = this.context.getSharedPreferences("com.alvedor.SCHI535_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("startup_status", startupStatus);
        editor.commit();
    }

    public long getLastGen() {
        return getStartupPrefs().getLong("lastGen", 0L);
    }

    public void setNavTraffic(int navTraffic) {
        SharedPreferences.Editor editor = this.getNavPrefs().edit();
        editor.putInt("nav_traffic", navTraffic);
        editor.commit();
    }

    public void setUncertainGpsMock(Boolean uncertainGpsMock) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("uncertaingps_mock", uncertainGpsMock);
        editor.commit();
    }

    public void setLaneDisplaySetting(String laneDisplaySetting) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putString("disable_lane_display_setting", laneDisplaySetting);
        editor.commit();
    }

    public void setTrafficQaLog(boolean trafficQaLog) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putBoolean("traffic_qalog", trafficQaLog);
        editor.commit();
    }

    public void setEcmConnectionType(int connectionType) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("ecm_connection_type", connectionType);
        editor.commit();
    }

    public void setJccLogSource(String jccSource) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putString("switch_JCCLog_Source", jccSource);
        editor.commit();
    }

    public void setSyncState(boolean syncState) {
        SharedPreferences.Editor prefsEditor = this.getSyncPlaceInboxPrefs().edit();
        prefsEditor.putBoolean("sync_state", syncState);
        prefsEditor.commit();
    }

    /**
     * The result is null when hasGuid is false. Otherwise the bytes are rebuilt from the ints
     * stored under "0" to "length-1", with a missing entry reading as 0. For example, a length of
     * 2 with -1 and 16 gives {(byte)-1, (byte)16}.
     */
    public byte[] getGuid() {
        byte[] guid;
        if (!hasGuid()) {
            guid = null;
        } else {
            int length = getGuidPrefs().getInt("guid_length", 0);
            guid = new byte[length];
            for (int i = 0; i < length; i++) {
                guid[i] = (byte) getGuidPrefs().getInt(String.valueOf(i), 0);
            }
        }
        return guid;
    }

    public void setNightModeSwitchValue(int sValue) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putInt("night_mode_switch_value", sValue);
        editor.commit();
    }

    public void setMapCategory(String category) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("map_category", category);
        editor.commit();
    }

    public void setFirstBoot(boolean isFirstBoot) {
        SharedPreferences prefs = this.context.getSharedPreferences("StartupController",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_boot", isFirstBoot);
        editor.commit();
    }

    /**
     * This is true only when a positive guid_length is stored, which saveGuid writes for any
     * non-empty array.
     */
    public boolean hasGuid() {
        return getGuidPrefs().getInt("guid_length", 0) > 0;
    }

    public String getFakeMdn()
    {
        return getStartupPrefs().getString("fake_mdn", "");
    }

    public void setNightBrightnessValue(int sValue) {
        SharedPreferences.Editor editor = this.getAppPrefs()
                .edit();
        editor.putInt("night_brightness_value", sValue);
        editor.commit();
    }

    public void setRoamingSetting(String value) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString(context.getString(R.string.GENERAL_ROAMING), value);
        editor.commit();
    }

    public void setNbgmResourceNeedUpdate(boolean resourceNbgmUpdate) {
        SharedPreferences prefs = context.getSharedPreferences("StartupController",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("nbgm_resource_need_update", resourceNbgmUpdate);
        editor.commit();
    }

    public String getMdnLastUsed() {
        return getStartupPrefs().getString("mdn_lastused",
                "");
    }

    public void setDayBrightnessValue(int sValue) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("day_brightness_value", sValue);
        editor.commit();
    }

    /**
     * After the commit, the new value is sent through AppContext.handleEvent with event id 50009.
     */
    public void setShareTrafficSetting(String shareTraffic) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString(context.getString(R.string.share_traffic),
                shareTraffic);
        editor.commit();
        AppContext.getInstance().handleEvent(50009, new Object[] { shareTraffic }, null);
    }

    public void setEnableWifiCollect(boolean enableWifiCollect) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("first_boot",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("enable_wifi_collect", enableWifiCollect);
        editor.commit();
    }

    public long getLastGenFromInbox() {
        return getSyncPlaceInboxPrefs().getLong("lastGen", 0L);
    }

    /**
     * The counter is stored as given, including negative values. decrementShortCutCounter does not
     * lower it below -1.
     */
    public void setShortCutCounter(int AddShortCutCounter) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("AddShortCutCounter", AddShortCutCounter);
        editor.commit();
    }

    /**
     * The cache is updated before the write, so getLanguageCode can answer without a read; for
     * example, "es-MX" caches "es" and stores "es-MX". A null language throws NullPointerException
     * before anything is cached or written.
     */
    public void setLanguage(String language) {
        String[] parts = language.split("-");
        if ((parts != null) && (parts.length > 0))
            cachedLanguage = parts[0];
        else
            cachedLanguage = language;
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("Language", language);
        editor.commit();
    }

    public void setSupportCarousel(boolean supportCarousel) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("preference_support_carousel", supportCarousel);
        editor.commit();
    }

    public long getLastId() {
        return getSyncPlaceInboxPrefs().getLong("lastID", 0L);
    }

    public void setNightModeBrightness(int brightness)
    {
        getAppPrefs().edit().putInt("preference_night_mode_brightness",
                brightness).commit();
    }

    public void setVoiceType(String voiceType)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        String key = context.getText(R.string.voice_type).toString();
        editor.putString(key, voiceType);
        editor.commit();
    }

    /**
     * true stores the first entry of route_type_selector_switch_value and false stores the second.
     * isRouteTypeDefault compares the stored value with "0".
     */
    public void setRouteTypeSetting(boolean routeType)
    {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        String[] values = context.getResources().getStringArray(R.array.route_type_selector_switch_value);
        int i = 1;
        String value = values[i];
        if (routeType)
            value = values[0];
        editor.putString("checkbox_routetype", value);
        editor.commit();
    }

    public long getRecentLastGen() {
        return this.getSyncPlaceInboxPrefs().getLong(
                "recent_lastGen", 0);
    }

    public void setExtrapCount(int cnt) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("ExtrapCount", cnt);
        editor.commit();
    }

    public void setCountryCode(String code) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("country_code", code);
        editor.commit();
    }

    public void setEnhancedCities(boolean enhancedCities) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("checkbox_enhancedcities", enhancedCities);
        editor.commit();
    }

    public long getRecentLastId() {
        return getSyncPlaceInboxPrefs().getLong("recent_lastID",
                0L);
    }

    public void setTotalFrame(int navFrameCount) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("TotalFrame", navFrameCount);
        editor.commit();
    }

    public void setApp2AppDefaultCountry(String defaultCountry) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("app2app_default_country", defaultCountry);
        editor.commit();
    }

    /**
     * The flag and a System.currentTimeMillis timestamp go into one commit. getNavPlacesClientTs
     * reads the timestamp back, and it is 0 before the first save.
     */
    public void setNavPlaces(boolean enabled) {
        SharedPreferences.Editor editor = getNavPrefs().edit();
        editor.putBoolean("nav_places", enabled);
        editor.putLong("nav_places_client_ts", System.currentTimeMillis());
        editor.commit();
    }

    public long getFavoriteLastGen() {
        return getSyncPlaceInboxPrefs()
                .getLong("favorite_lastGen", 0L);
    }

    public void setMaxFps(int maxFps) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("MaxFps", maxFps);
        editor.commit();
    }

    public void setResetTileUrl(boolean reset) {
        SharedPreferences.Editor editor = this.getAppPrefs().edit();
        editor.putBoolean("need_reset_tileurl", reset);
        editor.commit();
    }

    /**
     * Both sides are trimmed before comparing, and setEulaVersion also trims before storing. An
     * unset stored version reads as "", which matches only a blank argument, and a null argument
     * throws NullPointerException.
     */
    public boolean isEulaVersionMatch(String eulaVersion)
    {
    SharedPreferences prefs = getSyncPlaceInboxPrefs();
    String matchVersion = prefs.getString("preference_eula_version", "");
    if (!eulaVersion.trim().equals(matchVersion.trim())) {
        return false;
    }

    return true;
    }

    public long getFavoriteLastId() {
        return this.getSyncPlaceInboxPrefs().getLong(
                "favorite_lastID", 0L);
    }

    public void setEulaVersion(String paramString) {
        SharedPreferences localSharedPreferences = getSyncPlaceInboxPrefs();
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString("preference_eula_version", paramString.trim());
        localEditor.commit();
    }

    public void setMinFps(int minFps) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("MinFps", minFps);
        editor.commit();
    }

    public void setEcmDontShowDesc(boolean dontShowDesc) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_dont_show_desc", dontShowDesc);
        editor.commit();
    }

    public void setSmmBackwardsThreshold(int backwardsThreshold) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("smm_backwards_thres", backwardsThreshold);
        editor.commit();
    }

    public void setEcmPaused(boolean paused) {
        getAppPrefs().edit().putBoolean("ecm_paused", paused).commit();
    }

    // returns true only the first time, then records that the notification was given
    public boolean consumeSyncNotification() {
        boolean notify = this.getSyncPlaceInboxPrefs().getString(
                "notify_sync", "").equals("notify_sync");
        // notify is true exactly when the marker is missing. Marking it before returning makes
        // every later call return false for as long as the inbox file keeps the key.
        notify = !notify;
        if (notify) {
            markSyncNotified();
        }

        return notify;
    }

    /**
     * The method returns false without writing when key matches a getCustomPois entry ignoring
     * case. Otherwise it appends the key to the raw stored string with ',' and returns true; for
     * example, "gas" plus "food" becomes "gas,food".
     */
    public boolean addCustomPoi(String key) {
        boolean value = false;
        String[] custPois = getCustomPois();
        for (int i = 0; i < custPois.length; i++) {
            if (custPois[i].equalsIgnoreCase(key)) {
                return value;
            }
        }

        StringBuffer sb = new StringBuffer(getAppPrefs().getString(
                "CUSTOMPOI", ""));
        if (sb.length() > 0) {
            sb.append(',');
        }
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("CUSTOMPOI", sb.append(key).toString());
        editor.commit();
        value = true;

        return value;
    }

    public void markFacebookActivated() {
        SharedPreferences prefs = getFacebookPrefs();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("facebook_is_activate", 1);
        prefsEditor.commit();
    }

    public void setFavoritesSortType(int favoritesSortType) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("preference_favorites_sort_type", favoritesSortType);
        editor.commit();
    }

    /**
     * The list is rebuilt without every entry equal to key ignoring case and written back joined
     * by ','; for example, "gas,Food,park" minus "food" gives "gas,park". The list comes from
     * getCustomPois, so it is empty, and "" is written, when the CPOI feature is not configured.
     */
    public void removeCustomPoi(String key) {
        String[] custPois = getCustomPois();
        List poiList = new ArrayList();
        for (int i = 0; i < custPois.length; i++) {
            if (!custPois[i].equalsIgnoreCase(key)) {
                poiList.add(custPois[i]);
            }
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < poiList.size(); i++) {
            sb.append((String) poiList.get(i));
            // A comma is added after every entry except the last, so the result has no trailing
            // separator.
            if (i != poiList.size() - 1) {
                sb.append(',');
            }
        }

        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("CUSTOMPOI", sb.toString());
        editor.commit();
    }

    public void setEcmChangedByUser(boolean changedByUser) {
        getAppPrefs().edit().putBoolean("ecm_changed_selection_by_user", changedByUser).commit();
    }

    public void setMapSearchZoom(int zoom) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt("preference_map_search_zoom", zoom);
        editor.commit();
    }

    public void setHome(String home) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString("home", home);
        editor.commit();
    }

    public void setLackOfSpace(boolean lackOfSpace) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("ecm_lack_of_space", lackOfSpace);
        editor.commit();
    }

    /**
     * Only the key's presence counts. markFacebookActivated writes 1, but that value is never
     * read.
     */
    public boolean isFacebookActivated() {
        return getFacebookPrefs().contains("facebook_is_activate");
    }

    public void clearFacebookSession() {
        SharedPreferences prefs = getFacebookSessionPrefs();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    /**
     * The unit is looked up in AppContext's distance-unit table. "metric", trimmed and in any
     * case, stores "1"; anything else stores "0". A unit missing from the table would leave metric
     * null and throw NullPointerException at trim.
     */
    public void setDistanceUnit(String unit) {
        String metric = (String) AppContext.getInstance()
                .getSettings().getDistanceUnits().get(unit);
        SharedPreferences.Editor editor = getAppPrefs().edit();
        if (metric.trim().equalsIgnoreCase("metric")) {
            editor.putString("general_distance", "1");
        } else {
            editor.putString("general_distance", "0");
        }

        editor.commit();
    }

    public void setMemoryMonitor(boolean memoryMonitor) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("MemoryMonitor", memoryMonitor);
        editor.commit();
    }

    public String getFacebookAccessToken() {
        SharedPreferences prefs = getFacebookSessionPrefs();
        return prefs.getString("facebook_access_token", null);
    }

    public void setSwitchServer(String value) {
        String key = this.context.getString(R.string.SWITCH_SERVER);
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void setDataUsageConfirmed(boolean confirmed) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean("DataUsageConfirm", confirmed);
        editor.commit();
    }

    public long getFacebookExpiresIn() {
        SharedPreferences prefs = getFacebookSessionPrefs();
        return prefs.getLong("facebook_expires_in", 0L);
    }

    /**
     * The saved ECM cities are searched by exact name, and the first match's display name is
     * returned. With no match, the failure is logged and the input name is returned unchanged.
     */
    public String getEcmCityDisplayName(String cityName) {
        EcmCity[] cities = getEcmCities();
        for (EcmCity city : cities) {
            if (city.getName().equals(cityName)) {
                cityName = city.getDisplayName();
                return cityName;
            }
        }

        Logger.error(this, "getECMCitySavedDisplayName " + cityName + ",can't find display name");

        return cityName;
    }

    public void setFreshInstall(boolean isFresh) {
        SharedPreferences prefs = context.getSharedPreferences("first_boot",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_fresh_install", isFresh);
        editor.commit();
    }

    /**
     * The counter is read through getCounter, so an absent key starts from its default. For
     * example, decrementing an absent "AppRateArrivalCount" stores 1.
     */
    public void decrementCounter(String key) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt(key, getCounter(key) - 1);
        editor.commit();
    }

    public void setExistOriginal3dData(boolean isFresh) {
        SharedPreferences prefs = context.getSharedPreferences("first_boot",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("exist_original_3ddata", isFresh);
        editor.commit();
    }

    /**
     * This defaults to true until setClearEcmManifest stores false.
     */
    public boolean isClearEcmManifest() {
        return this.getClearOriginalEcmPrefs().getBoolean("clear_ecm_manifest", true);
    }

    public String getLicenseKey()
    {
        return getLicensePrefs().getString("license_key",
                "");
    }

    /**
     * The counter is read through getCounter, so an absent key starts from its default. For
     * example, incrementing an absent key with no app-rate default stores 0.
     */
    public void incrementCounter(String key) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt(key, getCounter(key) + 1);
        editor.commit();
    }

    public void setBackgroundDownloadDisabled(boolean isDisabled) {
        SharedPreferences prefs = context.getSharedPreferences("first_boot",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preference_no_background_downloading", isDisabled);
        editor.commit();
    }

    /* ------------------------------------------------------------------
     * Names other parts read these settings under, and the few settings
     * that had no key yet.
     * ------------------------------------------------------------------ */

    /** The carrier this install runs for; DebugFlags' keyword unless the settings changed it. */
    public String getCarrierId() {
        // This falls back to DebugFlags.carrierKeyword when "carrier_id" is not stored.
        return getAppPrefs().getString("carrier_id", DebugFlags.carrierKeyword);
    }

    /** The ids of the place messages deleted here and not yet reported to the server; null if none. */
    public String[] getDeletedSmsIds() {
        return getPlaceMsgDeletes();
    }

    /** The enhanced-city downloads chosen. */
    public Set getDownloadCities() {
        return getSelectedCities();
    }

    /** The folder the enhanced data was stored in last; "" before the first download. */
    public String getEnhancedDataPath() {
        return getAppPrefs().getString("enhanced_data_path", "");
    }

    public void setEnhancedDataPath(String path) {
        getAppPrefs().edit().putString("enhanced_data_path", path).commit();
    }

    /** 0 once the first start completed. */
    public int getFirstRunState() {
        return getStartupStatus();
    }

    /** The GPS source chosen in the test settings (a replay file name, or REAL_GPS). */
    public String getGpsMode() {
        return getGpsFileName();
    }

    /** "0" always lets the SDK use GPS, "1" never; anything else follows the broadband update setting. */
    public String getGpsSetting() {
        return getTestSettingPrefs().getString("gps_setting", "2");
    }

    public boolean isBroadbandUpdateEnabled() {
        return getTestSettingPrefs().getBoolean("broadband_update", true);
    }

    public boolean isPrecachingEnabled() {
        return getTestSettingPrefs().getBoolean("precaching", true);
    }

    /**
     * This reports presence only, so a caller can tell an unset on-demand option from one saved as
     * false.
     */
    public boolean hasOnDemandSetting() {
        return getTestSettingPrefs().contains("on_demand");
    }

    public boolean isOnDemandEnabled() {
        return getTestSettingPrefs().getBoolean("on_demand", false);
    }

    public boolean isLogFileEnabled() {
        return getTestSettingPrefs().getBoolean("log_file", false);
    }

    public boolean isStickerThruEnabled() {
        return getTestSettingPrefs().getBoolean("sticker_thru", false);
    }

    public boolean isInternalThreadsEnabled() {
        return getTestSettingPrefs().getBoolean("internal_threads", false);
    }

    /** The SDK log level chosen in the test settings. */
    public byte getLogLevel() {
        return getJccLogLevel();
    }

    /** The SDK log sources chosen in the test settings. */
    public String getLogType() {
        return getJccLogSource();
    }

    public boolean isQaLogEnabled() {
        return isUsingQaLog();
    }

    public int getInCallPrompt() {
        return getAudioInCallPrompt();
    }

    public int getVoiceVolume() {
        return getNavigatorVolume();
    }

    /** The centre of the map when it was left, {lat, lon}; null before the first save. */
    public double[] getLastMapCenter() {
        return getMapCenter();
    }

    public int getLastMapZoom() {
        return getMapZoom();
    }

    /** The first licence token, "" when the licence gave none. */
    public String getLicenseToken() {
        String[] tokens = getLicenseTokens();
        // getLicenseTokens returns null when the stored length is 0, and that case gives "".
        // Otherwise index 0 is pair 0's token.
        return tokens == null || tokens.length == 0 || tokens[0] == null ? "" : tokens[0];
    }

    /** The purchases of the licence as label/link pairs; null when there are none. */
    public String[] getPurchaseInfo() {
        // The length check repeats the one inside getLicenseTokens, so the result is the same as
        // calling getLicenseTokens directly.
        return getLicenseTokenLength() > 0 ? getLicenseTokens() : null;
    }

    public int getPurchaseInfoCount() {
        return getLicenseTokenLength();
    }

    /** The map's categories in the map tray's order (see getMapCategories). */
    public String[] getMapTrayOrder(Boolean... withoutPlaceHolders) {
        return getMapCategories(withoutPlaceHolders);
    }

    /** Saves the map tray's category codes, joined by ';', as the map's categories. */
    public void setMapTrayOrder(String order) {
        setMapCategory(order);
    }

    /** The POI categories the map shows. */
    public String[] getQuickCategories(Boolean... withStores) {
        return getMapCategories(withStores);
    }

    /** The page size of the POI searches. */
    public int getSearchOption() {
        // The value comes from AppContext's config store, not from any preferences file.
        return AppContext.getInstance(context).getConfigStore().getResultSliceSize();
    }

    public String getServerName() {
        return getServerSwitch();
    }

    public String getStartScreen() {
        return getHome();
    }

    public String getVoiceFileName() {
        return getVoiceType();
    }

    public void setVoiceFileName(String fileName) {
        setVoiceType(fileName);
    }

    /** The voice setting the profile server reported. */
    public void setVoiceSetting(String setting) {
        getAppPrefs().edit().putString("voice_setting", setting).commit();
    }

    public String getVoiceSetting() {
        return getAppPrefs().getString("voice_setting", "");
    }

    /** Whether the language's data files are all on the device. */
    public void setDataFilesReady(boolean ready) {
        // This writes "preference_filesetdownload_finished" through setFilesetFinished, so
        // isFilesetFinished reads it back, with true as the default when unset.
        setFilesetFinished(ready);
    }

    /** 0 lets the enhanced-data download use any network, other values only Wi-Fi. */
    public int getNetworkMode() {
        // This returns getEcmConnectionType's value, which defaults to 1 when unset.
        return getEcmConnectionType();
    }

    public boolean isSCCPEnabled() {
        return hasSccpFeature();
    }

    public boolean isSatelliteLayerOn() {
        return isMaptileType();
    }

    public boolean isTrafficLayerOn() {
        return isTrafficTile();
    }

    public boolean isExtraLayerOn() {
        return isMapFavorites();
    }

    /** Whether the map draws country and state boundaries. */
    public boolean isBoundariesEnabled() {
        return getAppPrefs().getBoolean("map_boundaries", true);
    }

    /** Set when the map must reload its tiles the next time it shows. */
    public boolean isRefreshPending() {
        return getAppPrefs().getBoolean("refresh_pending", false);
    }

    public void setRefreshPending(boolean pending) {
        getAppPrefs().edit().putBoolean("refresh_pending", pending).commit();
    }

    public boolean isSpeedDialEnabled() {
        return getAppPrefs().getBoolean("speed_dial", true);
    }

    /** Set once the user asked not to be offered the speed dial again. */
    public boolean isSpeedDialSuppressed() {
        return getAppPrefs().getBoolean("speed_dial_suppressed", false);
    }

    /** The highest map zoom level the settings allow. */
    public int getMaxLevel() {
        return getAppPrefs().getInt("max_level", 16);
    }

    /** Set while the test settings pin the token slot, so servers cannot change it. */
    public boolean isTokenIndexFixed() {
        // Only the presence of "token_index" in the test settings counts, not its value.
        return getTestSettingPrefs().contains("token_index");
    }

    /** The home screen's look ("map" or "list"). */
    public void setMainViewTheme(String theme) {
        // The theme is written under "home", so getHome and getStartScreen return it.
        setHome(theme);
    }

    /** Set while the theme follows the user's choice rather than the time of day. */
    public void setThemeSelectedByUser(boolean byUser) {
        getAppPrefs().edit().putBoolean("theme_selected_by_user", byUser).commit();
    }

    public boolean isThemeSelectedByUser() {
        return getAppPrefs().getBoolean("theme_selected_by_user", false);
    }

    public void setUncertainGpsAccuracy(float accuracy) {
        // This writes the same key as setCountryOrDefaultUnused; getUncertainGpsAccuracy reads it
        // with 0 as the default.
        getAppPrefs().edit().putFloat("uncertaingps_accuracy", accuracy).commit();
    }

    public void setPrivacyConfirmed(boolean confirmed) {
        getAppPrefs().edit().putBoolean("privacy_confirmed", confirmed).commit();
    }

    public boolean isPrivacyConfirmed() {
        return getAppPrefs().getBoolean("privacy_confirmed", false);
    }

    /** Saves which map layers are on: satellite, traffic, favourites. */
    public void setLayers(boolean satellite, boolean traffic, boolean favorites) {
        // The three flags are written through saveMapLayers in one commit. isSatelliteLayerOn,
        // isTrafficLayerOn and isExtraLayerOn read them back.
        saveMapLayers(satellite, traffic, favorites);
    }

    /** Whether routes may use toll roads; the route navigator writes it for the whole app. */
    public void setUseTollRoads(boolean use) {
        getAppPrefs().edit().putBoolean("use_toll_roads", use).commit();
    }

    public boolean isUseTollRoads() {
        // Toll roads are allowed until setUseTollRoads(false) is saved.
        return getAppPrefs().getBoolean("use_toll_roads", true);
    }
}
