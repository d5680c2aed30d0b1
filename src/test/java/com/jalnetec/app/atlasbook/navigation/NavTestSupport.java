package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppContext;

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
	 * The app as the start screen leaves it (StartedApp).
	 */
	public static AppContext startApp() throws Exception {
		return AppContext.getInstance(StartedApp.start());
	}

	/**
	 * Lets go of what startApp set up, so the tests after this one start clean.
	 */
	public static void stopApp() {
		StartedApp.stop();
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
