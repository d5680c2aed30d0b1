package com.jalnetec.app.atlasbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.messages.BaseTable;
import com.jalnetec.app.atlasbook.navigation.NavigationConstants;
import com.jalnetec.app.atlasbook.share.FacebookSessionHolder;
import com.jalnetec.app.atlasbook.startup.StartFilesets;
import com.jalnetec.bluetooth.BluetoothManager;
import com.jalnetec.pal.android.gps.GPSStatusMonitor;
import com.jalnetec.pal.android.gps.SGPSLocationProvider;
import com.jalnetec.pal.android.network.AndroidConnectivityManager;
import com.jalnetec.pal.android.store.AndroidFileFactory;
import com.jalnetec.pal.android.store.DbAccess;
import com.jalnetec.pal.android.store.SqliteStoreFactory;
import com.jalnetec.pal.android.store.SqliteStoreImpl;
import com.jalnetec.ui.tilemap.android.TileMapControl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;

/**
 * The app as the start screen leaves it behind the licence check, for tests that open a screen
 * directly: the phone model the app checks for, a fresh hub for this test's application (no
 * navigation session, GPS provider, network monitor, Bluetooth manager or screen of an earlier
 * test), the hub started, the start's request for the features on sale sent, and the filesets on
 * the device, downloaded from the stand-in server by the start's own fileset tasks as if past the
 * licence check.
 */
public final class StartedApp {

    private StartedApp() {
    }

    public static Application start() {
        ShadowBuild.setModel("SCH-I535");
        Application app = RuntimeEnvironment.getApplication();
        try {
            clearSingletons();
            // the screens of earlier tests were never destroyed, so they are still on the app's
            // stack, where clearing it would finish them over and over
            while (!AppGlobalState.sharedHelper.isEmpty()) {
                AppGlobalState.sharedHelper.remove(0);
            }
            AppPreferences2.clearInstance();
            AppContext.getInstance(app);
            AppGlobalState.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppContext.getInstance(app).startup();
        // The start's request for the features on sale, which the licence server refuses.
        AppContext.getInstance(app).request(70012, new Object[] {null, Boolean.TRUE}, (id, status, data) -> { });
        StartFilesets.download();
        idle();
        return app;
    }

    /**
     * Ends what start began (the store thread's batched writes, the platform layer's receivers,
     * GPS and stores), so that no later test meets this test's.
     */
    public static void stop() {
        idle();
        SqliteStoreImpl.closeTransactions();
        AppContext appContext = AppContext.getInstance();
        if (appContext != null) {
            appContext.getPlatform().destroy();
            appContext.reset();
        }
        SqliteStoreFactory.resetInstance();
        AndroidFileFactory.resetInstance();
        try {
            // the stores' one connection, which a store left open would hand to the next test
            Field helper = DbAccess.class.getDeclaredField("helper");
            helper.setAccessible(true);
            if (helper.get(null) != null) {
                ((android.database.sqlite.SQLiteOpenHelper) helper.get(null)).close();
            }
            helper.set(null, null);
            Field openCount = DbAccess.class.getDeclaredField("openCount");
            openCount.setAccessible(true);
            openCount.setInt(null, 0);
            // the app's tables (favorites, recents, ...), whose one connection would hand this
            // test's rows to the next test
            java.lang.reflect.Method tables = BaseTable.class.getDeclaredMethod("destroy", Context.class);
            tables.setAccessible(true);
            tables.invoke(null, RuntimeEnvironment.getApplication());
            clearSingletons();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void clearSingletons() throws Exception {
        clear(AppContext.class, "instance");
        clear(NavigationSessionManager.class, "instance");
        clear(SGPSLocationProvider.class, "mSelf");
        clear(GPSStatusMonitor.class, "mSelf");
        clear(AndroidConnectivityManager.class, "instance");
        clear(FacebookSessionHolder.class, "sessionInstance");
        clear(BluetoothManager.class, "instance");
        clear(BluetoothManager.class, "headset");
        LocationCacheManager.clearInstance();
        // the map's favorites are kept under a cache key of an earlier test's cache
        Field favorites = TileMapControl.class.getDeclaredField("favoritesCacheKey");
        favorites.setAccessible(true);
        favorites.setInt(null, -999);
        // the city data's state is kept under this path, which an earlier test's files would hold
        NavigationConstants.fontPath = null;
    }

    private static void clear(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs what is posted to the main thread, the SDK's answers among it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDK's worker answer, running the main thread, until the condition holds (10 s at most). */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        return await(10, condition);
    }

    public static boolean await(int seconds, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < seconds * 20; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
