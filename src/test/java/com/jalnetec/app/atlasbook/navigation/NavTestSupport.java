package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.pal.android.gps.GPSStatusMonitor;
import com.jalnetec.pal.android.gps.SGPSLocationProvider;
import com.jalnetec.pal.android.store.AndroidFileFactory;
import com.jalnetec.pal.android.store.SqliteStoreFactory;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the navigation and map tests share: the app as startup leaves it, waiting for the SDK
 * stand-ins' callbacks, and following the screens the app starts.
 */
public final class NavTestSupport {
	private NavTestSupport() {
	}

	/**
	 * The app as the start screen leaves it (StartedApp), without the navigation sessions and the GPS
	 * provider of an earlier test.
	 */
	public static AppContext startApp() throws Exception {
		clearSingletons();
		// the screens of earlier tests were never destroyed, so they are still on the app's stack,
		// where clearing it would finish them over and over
		while (!AppGlobalState.sharedHelper.isEmpty()) {
			AppGlobalState.sharedHelper.remove(0);
		}
		return AppContext.getInstance(StartedApp.start());
	}

	/**
	 * Lets go of what startApp set up, so the tests after this one start clean.
	 */
	public static void stopApp() throws Exception {
		AppContext appContext = AppContext.getInstance();
		if (appContext != null) {
			appContext.getPlatform().destroy();
			appContext.reset();
		}
		SqliteStoreFactory.resetInstance();
		AndroidFileFactory.resetInstance();
		clearSingletons();
	}

	/**
	 * The navigation sessions, and the GPS provider bound to a test's application.
	 */
	private static void clearSingletons() throws Exception {
		clear(NavigationSessionManager.class, "instance");
		clear(SGPSLocationProvider.class, "mSelf");
		clear(GPSStatusMonitor.class, "mSelf");
		LocationCacheManager.clearInstance();
	}

	private static void clear(Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * A GPS fix at the place, accurate to 5 m.
	 */
	public static android.location.Location fix(double latitude, double longitude) {
		android.location.Location fix = new android.location.Location("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/**
	 * Runs the main looper until the condition holds, giving the stand-ins' worker time to answer;
	 * fails after five seconds.
	 */
	public static void settle(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * The activity the given one (or the application) started last, created and resumed; null when
	 * none was started.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			return null;
		}
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
