package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.pal.android.gps.GPSStatusMonitor;
import com.jalnetec.pal.android.gps.SGPSLocationProvider;
import com.jalnetec.pal.android.network.AndroidConnectivityManager;
import com.jalnetec.pal.android.store.AndroidFileFactory;
import com.jalnetec.pal.android.store.SqliteStoreFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the navigation and map tests share: the app as startup leaves it (a fresh AppContext for
 * this test's application, the filesets on the device), waiting for the SDK stand-ins' callbacks,
 * and following the screens the app starts.
 */
public final class NavTestSupport {
	private NavTestSupport() {
	}

	/**
	 * The singletons of an earlier test are dropped and the filesets are put where the app
	 * looks for them.
	 */
	public static AppContext startApp() throws Exception {
		clear(AppContext.class, "instance");
		clear(NavigationSessionManager.class, "instance");
		clear(SGPSLocationProvider.class, "mSelf");
		clear(GPSStatusMonitor.class, "mSelf");
		clear(AndroidConnectivityManager.class, "instance");
		LocationCacheManager.clearInstance();
		Application app = RuntimeEnvironment.getApplication();
		AppContext appContext = AppContext.getInstance(app);
		// the device has the filesets startup downloads: the fileset server's files, copied
		File root = new File(appContext.getConfig().getFilesetPath());
		for (String line : read("nbstub/filesets/index").split("\n")) {
			if (!line.startsWith("#") && line.indexOf('/') > 0) {
				File target = new File(root, line);
				target.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(target);
				out.write(read("nbstub/filesets/" + line).getBytes("UTF-8"));
				out.close();
			}
		}
		return appContext;
	}

	/**
	 * Lets go of what startApp set up, so the tests after this one start clean.
	 */
	public static void stopApp() {
		AppContext appContext = AppContext.getInstance();
		if (appContext != null) {
			appContext.getPlatform().destroy();
			appContext.reset();
		}
		SqliteStoreFactory.resetInstance();
		AndroidFileFactory.resetInstance();
	}

	private static String read(String resource) throws Exception {
		InputStream in = NavTestSupport.class.getClassLoader().getResourceAsStream(resource);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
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
