/*
 * Both launch methods store the GPS fix in the search cache under map key 0 and pass the returned
 * cache key and the alert flag as extras, so the activity gets its data from the cache by key.
 * setActivity, sendData and finishActive share the static AppGlobalState.locationActivity.
 * Registering a new instance finishes the old one first, and sendData delivers only while an
 * instance is registered.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.nb.data.GPSPositionData;

import java.util.Hashtable;

/**
 * Opens LocationInfoActivity for a GPS fix and tracks the one open instance through
 * AppGlobalState.locationActivity.
 */
public class LocationInfoLauncher {

    /**
     * Starts the activity from the caller so the result comes back to it under requestCode; the
     * intent itself is built with AppContext's context.
     */
    public static void launchInfoForResult(Activity activity, GPSPositionData gpsPositionData, int requestCode, boolean isAlertFlag) {
        Intent intent = new Intent(AppContext.getInstance().getContext(), LocationInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        SearchCacheManager cacheManager = AppContext.getInstance().getSearchCacheManager();
        Hashtable table = new Hashtable();
        table.put(0, gpsPositionData);
        int key = cacheManager.cacheResult((byte) 32, table, (short) 1);
        intent.putExtra("LocationInfoKey", key);
        intent.putExtra("LocationInfoType", isAlertFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void setActivity(LocationInfoActivity activity) {
        finishActive();
        AppGlobalState.locationActivity = activity;
    }

    /**
     * Starts the activity from the context held by AppContext, so no result comes back to any
     * caller.
     */
    public static void launchInfo(GPSPositionData gpsPositionData, boolean isAlertFlag) {
        Intent intent = new Intent(AppContext.getInstance().getContext(), LocationInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // a non-activity context needs a new task to start an activity
        if (!(AppContext.getInstance().getContext() instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SearchCacheManager cacheManager = AppContext.getInstance().getSearchCacheManager();
        Hashtable table = new Hashtable();
        table.put(0, gpsPositionData);
        int key = cacheManager.cacheResult((byte) 32, table, (short) 1);
        intent.putExtra("LocationInfoKey", key);
        intent.putExtra("LocationInfoType", isAlertFlag);
        AppContext.getInstance().getContext().startActivity(intent);
    }

    public static boolean isShowing() {
        return AppGlobalState.locationActivity != null;
    }

    /**
     * Returns false and drops the fix when no instance is registered.
     */
    public static boolean sendData(GPSPositionData gpsPositionData) {
        boolean result = false;
        if (AppGlobalState.locationActivity != null) {
            AppGlobalState.locationActivity.onPositionChanged(gpsPositionData);
            result = true;
        }
        return result;
    }

    /**
     * Clears the reference after finishing the activity, so isShowing returns false from then on.
     */
    public static void finishActive() {
        if (AppGlobalState.locationActivity != null) {
            AppGlobalState.locationActivity.finish();
            AppGlobalState.locationActivity = null;
        }
    }
}
