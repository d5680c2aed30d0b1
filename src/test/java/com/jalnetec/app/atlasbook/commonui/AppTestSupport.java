package com.jalnetec.app.atlasbook.commonui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.BaseTable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The started app (StartedApp) for the search, favorites and message screens, on a phone of its
 * own: the database, the location wizard entries, the GPS and the network monitor of an earlier
 * test are not reused. Also lets the app's background work and the SDK's answers run, and gives
 * GPS fixes.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static AppContext startApp() throws Exception {
        Method dropDatabase = BaseTable.class.getDeclaredMethod("destroy", Context.class);
        dropDatabase.setAccessible(true);
        dropDatabase.invoke(null, RuntimeEnvironment.getApplication());
        StartedApp.start();
        return AppContext.getInstance();
    }

    /**
     * Ends the writes the app batches on its store thread and lets go of the platform layer
     * (receivers, GPS, stores), which would otherwise be left to the tests that follow.
     */
    public static void stopApp() {
        StartedApp.stop();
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

    /**
     * As nextStarted, for at most five seconds, giving the phone a downtown fix every 100 ms, so a
     * search waiting for the phone's position goes out.
     */
    public static Intent nextStartedWithFix() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            giveFix(45.5152, -122.6784);
            started = nextStarted(100);
        }
        return started;
    }

    /**
     * A screen standing for the home screen below the others, registered as the app's screen as
     * the home screen registers itself; the app starts the screens of its answers from it.
     */
    public static Activity openHome() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().setContext(home);
        return home;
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
