package com.jalnetec.app.atlasbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.navigation.NavTestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The app as the start screen leaves it behind the licence check, for tests that open a screen
 * directly: the phone model the app checks for, the app of NavTestSupport (a fresh hub, the
 * filesets on the device) with its settings and shared state fresh too, the hub started, and the
 * start's licence request sent.
 */
public final class StartedApp {

    private StartedApp() {
    }

    public static Application start() {
        ShadowBuild.setModel("SCH-I535");
        Application app = RuntimeEnvironment.getApplication();
        try {
            NavTestSupport.startApp();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppPreferences2.clearInstance();
        AppGlobalState.reset();
        AppContext.getInstance(app).startup();
        // The start's request for the features on sale, which the licence server refuses.
        AppContext.getInstance(app).request(70012, new Object[] {null, Boolean.TRUE}, (id, status, data) -> { });
        idle();
        return app;
    }

    /** Ends what start began, so that no later test meets this test's platform layer. */
    public static void stop() {
        idle();
        NavTestSupport.stopApp();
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
