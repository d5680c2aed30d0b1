/*
 * Exercises the route options screen from both places that open it and checks where the saved
 * choice ends up. Each test starts the app through NavTestSupport, picks the pedestrian option,
 * saves, and then idles the main looper so the screen can finish by itself. From the settings, the
 * choice is read back from the app's route preferences. From the plan screen, it is read from the
 * trip that the download screen plans. The app is stopped after every test, so each test starts
 * its own.
 */
package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.preference.NavigationPreferenceScreen;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The route options screen (job 7.5), opened from the navigation settings, where the options
 * chosen become the default every route is planned with, and from the plan screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOptionTest {

	@After
	public void stopApp() throws Exception {
		// This shuts down the app each test started, so the next test begins from a fresh start.
		NavTestSupport.stopApp();
	}

	@Test
	public void optionsSavedFromTheSettingsBecomeTheDefault() throws Exception {
		AppContext app = NavTestSupport.startApp();
		// This reads the default before anything is saved, so the later assertion shows a change
		// rather than a value that was already there.
		assertEquals("a car by default", 0, app.getRoutePreferences().getPreference(-1).getVehicleType());
		ActivityController<NavigationPreferenceScreen> settings = Robolectric.buildActivity(NavigationPreferenceScreen.class).setup();
		ListView rows = settings.get().getListView();
		// The row is found by its preference key rather than its position, so the order of the
		// settings list does not matter.
		for (int i = 0; i < rows.getCount(); i++) {
			if ("route_options".equals(((Preference) rows.getItemAtPosition(i)).getKey())) {
				rows.performItemClick(null, i, i);
			}
		}
		// This moves the settings screen into the background, as happens when the options screen
		// its click started comes on top.
		settings.pause().stop();
		RouteOptionActivity options = Robolectric.buildActivity(RouteOptionActivity.class,
				shadowOf(settings.get()).getNextStartedActivity()).setup().get();

		options.findViewById(R.id.nav_option_ped).performClick();
		options.findViewById(R.id.route_option_save).performClick();
		// the "changes saved" message closes by itself, and the screen with it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertTrue(options.isFinishing());
		assertEquals("walking", 3, app.getRoutePreferences().getPreference(-1).getVehicleType());
	}

	/**
	 * The options opened from the plan screen change the trip planned there: the plan shows the
	 * vehicle chosen, and its route is asked for with it.
	 */
	@Test
	public void optionsChosenOnThePlanScreenPlanItsTrip() throws Exception {
		AppContext app = NavTestSupport.startApp();
		app.getLocationManager().setLastLocation(NavTestSupport.fix(45.5152, -122.6784));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Location destination = new Location();
		destination.setLatLon(45.5231, -122.6765);
		AppNavigator.planTrip(host, new Place("Pioneer Place", destination));
		PlanTripActivity plan = NavTestSupport.follow(host);

		plan.findViewById(R.id.navigation_main_option_button).performClick();
		RouteOptionActivity options = NavTestSupport.follow(plan);
		options.findViewById(R.id.nav_option_ped).performClick();
		options.findViewById(R.id.route_option_save).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(options.isFinishing());
		// Focus is handed back to the plan screen, as when the options screen closes over it,
		// before its button text is read.
		plan.onWindowFocusChanged(true);
		assertEquals("Pedestrian",
				((TextView) plan.findViewById(R.id.navigation_main_option_button)).getText().toString());

		plan.findViewById(R.id.btn_preview).performClick();
		final DownloadDialogActivity download = NavTestSupport.follow(plan);
		// The download screen finishes once the route has come back, so the trip read next is the
		// one planned with the saved option.
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return download.isFinishing();
			}
		});
		ITrip trip = download.getNavSession().getCurrentTrip();
		assertEquals("walking", 3, trip.getRouteParameters().getRouteOptions().getVehicleType());
	}
}
