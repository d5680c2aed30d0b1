/*
 * Keeps process-wide mutable state in static fields that screens read and write directly; nothing
 * here synchronises that access. reset() returns these fields to their start values or empties
 * their collections, then clears several subsystems through initSubsystems(). shutdown() runs
 * reset() only when the application context exists, and then clears the type and city fields that
 * reset() leaves alone. OpenActivities answers how many activities of a class are held in the
 * shared ActivityStack.
 */
package com.jalnetec.app.atlasbook;

import android.app.ITickerTapeService;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.Toast;

import com.jalnetec.ab.auth.OptinInfo;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.commonui.ActivityStack;
import com.jalnetec.app.atlasbook.commonui.CompletionListener;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.commonui.LocationInfoActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.MemoryMonitor;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.preference.CityDataSet;
import com.jalnetec.app.atlasbook.preference.PreferenceCache;
import com.jalnetec.app.atlasbook.share.FacebookSessionHolder;
import com.jalnetec.app.atlasbook.theme.dialog.BaseDialogActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.store.sqlite.cache.StoreCache;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class AppGlobalState {
    public static int stateInt;
    public static short stateShort;
    public static String tickerStreet;
    public static int stateIntX;
    public static int selectedCountryPosition;
    /**
     * Raw list shared across screens; reset() empties this same instance rather than replacing it,
     * so references held elsewhere see the clear.
     */
    public static List pendingList = new ArrayList<>();
    public static LocationInfoActivity locationActivity = null;
    public static int selectedIndex = 0;
    /**
     * The six index fields use -1 for "nothing selected", the value reset() restores.
     */
    public static int indexR = -1;
    public static int indexS = -1;
    public static int indexT = -1;
    public static int indexU = -1;
    public static int indexV = -1;
    public static int indexW = -1;
    public static boolean enabledFlag = true;
    public static byte navigationStatus = 0;
    public static HashMap countryCodeByPosition;
    public static int countN = 0;
    public static int counterL;
    public static CompletionListener wizardCompletionListener;
    public static int counterM;
    public static boolean flagW = false;
    public static boolean flagX = false;
    public static boolean flagY = false;
    public static ServerMessage serverMessage;
    public static ServerMessage pendingServerMessage;
    public static OptinInfo optinInfo;
    public static Vector vectorR;
    public static Vector vectorS;
    public static String textT;
    public static Hashtable hashtableU;
    public static FeatureHandler featureV;
    public static Runnable pendingRunnable;
    public static boolean flagAd = true;
    /**
     * Five drawable ids in a fixed order; reset() assigns a new array, so code still holding the
     * old array keeps any changes it made to it.
     */
    public static int[] iconResIds = {R.drawable.shortcut_go, R.drawable.ls_map, R.drawable.ls_share, R.drawable.ls_find, R.drawable.ls_add};
    public static HashMap iconCache = new HashMap<>();
    public static boolean flagH = true;
    public static boolean flagI = false;
    public static Hashtable keyedCache = new Hashtable<>();
    public static boolean flagK = false;
    /**
     * Tracks open activities; OpenActivities.countActivities reads it, and reset() clears it
     * before anything else.
     */
    public static ActivityStack sharedHelper = new ActivityStack();
    public static Context appContext;
    public static float[] stateFloats;
    /**
     * reset() recycles this bitmap before dropping it, so a view still drawing it must have let go
     * of it by then.
     */
    public static Bitmap cachedBitmap;
    public static float[] sharedFloats;
    /**
     * Sentinel -999.0f, the same number AppConstants uses for an undefined distance and heading;
     * reset() writes it back.
     */
    public static float undefinedFloat = -999.0f;
    public static ITickerTapeService tickerTapeService;
    public static Toast toast;
    public static DialogCallback dialogHolder;
    public static BaseDialogActivity dialogActivity;
    public static Window hostWindow;
    public static boolean flagQ = false;
    public static float[] floatsZ;
    public static int stateAa = 0;
    public static short lastShort;
    public static boolean flagAb = true;
    public static boolean flagAc = false;
    public static Object currentItem = null;

    // Restores the global state to its startup values and resets dependent subsystems.
    public static void reset() {
        sharedHelper.clear();
        pendingList.clear();
        countryCodeByPosition = null;
        selectedCountryPosition = 0;
        dialogActivity = null;
        dialogHolder = null;
        pendingRunnable = null;
        locationActivity = null;
        selectedIndex = 0;
        navigationStatus = (byte) 0;
        counterL = 0;
        counterM = 0;
        countN = 0;
        serverMessage = null;
        pendingServerMessage = null;
        optinInfo = null;
        vectorR = null;
        vectorS = null;
        textT = null;
        hashtableU = null;
        featureV = null;
        floatsZ = null;
        lastShort = (short) 0;
        stateShort = (short) 0;
        stateFloats = null;
        sharedFloats = null;
        stateInt = 0;
        iconResIds = new int[]{R.drawable.shortcut_go, R.drawable.ls_map, R.drawable.ls_share, R.drawable.ls_find, R.drawable.ls_add};
        iconCache.clear();
        flagH = true;
        flagI = false;
        keyedCache.clear();
        flagK = false;
        appContext = null;
        // Recycles only when a bitmap exists; setting the field to null afterwards keeps a second
        // reset() from recycling it again.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        tickerStreet = null;
        tickerTapeService = null;
        toast = null;
        indexR = -1;
        indexS = -1;
        indexT = -1;
        indexU = -1;
        indexV = -1;
        indexW = -1;
        stateIntX = 0;
        hostWindow = null;
        undefinedFloat = -999.0f;
        stateAa = 0;
        flagAb = true;
        enabledFlag = true;
        flagQ = false;
        flagAc = false;
        // Subsystem resets run at this point. flagW, flagX, flagY, flagAd,
        // wizardCompletionListener and currentItem still hold their old values here.
        initSubsystems();
        flagX = false;
        flagW = false;
        flagY = false;
        flagAd = true;
        wizardCompletionListener = null;
        currentItem = null;
    }

    /**
     * Clears eight subsystems in a fixed order; AppContext is reached through getInstance(), so
     * that instance must be non-null here, which shutdown() checks before it calls reset().
     */
    private static void initSubsystems() {
        LocationCacheManager.clearInstance();
        AppPreferences2.clearInstance();
        AppContext.getInstance().reset();
        PreferenceCache.reset();
        StoreCache.reset();
        MemoryMonitor.reset();
        CityDataSet.reset();
        FacebookSessionHolder.clearSession();
    }

    /** The result types of the latest primary and secondary type requests. */
    public static int primaryType;
    public static int secondaryType;

    /** Set once the enhanced-city list has been synchronised with the server. */
    public static boolean citiesDataSynced = false;

    /** Set once the city list screen has loaded its data. */
    public static boolean cityListLoaded = false;

    /** Whether result lists open sorted by distance. */
    public static boolean defaultSortByDistance = AppDefaults.sortByDistance;

    /** Ends the process's state before it exits: everything goes back to its start value. */
    public static void shutdown() {
        // reset() ends in initSubsystems(), which dereferences AppContext.getInstance(); when that
        // is null, reset() is skipped and only the fields below are cleared.
        if (AppContext.getInstance() != null) {
            reset();
        }
        // These fields are outside reset(), so only shutdown() puts them back; a plain reset()
        // keeps their values.
        primaryType = 0;
        secondaryType = 0;
        citiesDataSynced = false;
        cityListLoaded = false;
        // Reads AppDefaults.sortByDistance again rather than a stored copy.
        defaultSortByDistance = AppDefaults.sortByDistance;
    }

    /** Questions about the activities open. */
    public static class OpenActivities {

        /** How many activities of this class are open. */
        public static int countActivities(Class activityClass) {
            // Delegates to sharedHelper, the same stack that reset() clears.
            return sharedHelper.countOf(activityClass);
        }
    }
}
