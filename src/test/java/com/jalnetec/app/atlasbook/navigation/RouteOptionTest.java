package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.core.AppContext;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The route options screen opened from the navigation settings (job 7.5): the options chosen
 * become the default every route is planned with.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOptionTest {

	@After
	public void stopApp() {
		NavTestSupport.stopApp();
	}

	@Test
	public void optionsSavedFromTheSettingsBecomeTheDefault() throws Exception {
		AppContext app = NavTestSupport.startApp();
		assertEquals("a car by default", 0, app.getRoutePreferences().getPreference(-1).getVehicleType());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteOptionActivity.class)
				.setAction("from_preference");
		RouteOptionActivity options = Robolectric.buildActivity(RouteOptionActivity.class, intent).setup().get();

		options.findViewById(R.id.nav_option_ped).performClick();
		options.findViewById(R.id.route_option_save).performClick();
		// the "changes saved" message closes by itself, and the screen with it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertTrue(options.isFinishing());
		assertEquals("walking", 3, app.getRoutePreferences().getPreference(-1).getVehicleType());
	}
}
