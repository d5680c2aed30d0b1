package com.jalnetec.app.atlasbook.commonui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetListener;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.BaseTable;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The state the start screen leaves behind, for the tests of the screens behind it: a fresh
 * AppContext for this test's application, started, with the filesets the start downloads on the
 * device. Also lets the app's background work and the SDK's answers run, and gives GPS fixes.
 */
public final class AppTestSupport {

    /** The filesets the app reads (category, country, config and weather data). */
    private static final String FILESETS = "admin-en-US\nconfig\ncountries\npoi-categories-en-US\nweather-en-US\n";

    private AppTestSupport() {
    }

    public static AppContext startApp() throws Exception {
        // Each test has its own application; the hub and the database of an earlier test must not
        // be reused.
        Field instance = AppContext.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Method dropDatabase = BaseTable.class.getDeclaredMethod("destroy", Context.class);
        dropDatabase.setAccessible(true);
        dropDatabase.invoke(null, RuntimeEnvironment.getApplication());
        LocationCacheManager.clearInstance();
        AppContext app = AppContext.getInstance(RuntimeEnvironment.getApplication());
        app.startup();
        final boolean[] done = new boolean[1];
        FilesetHandler.getHandler(new FilesetListener() {
            public boolean onFilesetDownloadStart(FilesetProperty property, FilesetHandler handler) {
                return true;
            }

            public void onFilesetDownloadEnd(Fileset fileset, FilesetHandler handler) {
            }

            public void onRequestStart(NBHandler handler) {
            }

            public void onRequestProgress(int percentage, NBHandler handler) {
            }

            public void onRequestComplete(NBHandler handler) {
                done[0] = true;
            }

            public void onRequestError(NBException exception, NBHandler handler) {
                done[0] = true;
            }

            public void onRequestCancelled(NBHandler handler) {
                done[0] = true;
            }

            public void onRequestTimedOut(NBHandler handler) {
                done[0] = true;
            }
        }, new com.jalnetec.ab.fileset.FilesetTemplateReader() {
            public InputStream getFilesetTemplateStream() {
                return new ByteArrayInputStream(FILESETS.getBytes());
            }
        }, app.getConfig().getFilesetPath());
        for (int i = 0; i < 100 && !done[0]; i++) {
            idle(50);
        }
        return app;
    }

    /** Runs the main looper for about the given time, letting answers of other threads in. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // The clock moves with real time, so delayed work of the app's own threads runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the main looper until the app starts an activity, for at most the given time; the
     * started activity's intent, or null.
     */
    public static Intent nextStarted(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Starts the activity an intent names, as the system would. */
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A GPS fix at the point, as the phone's location manager gives it. */
    public static void giveFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }
}
