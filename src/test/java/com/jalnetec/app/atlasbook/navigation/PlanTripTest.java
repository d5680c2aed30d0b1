package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.navigation.view.RouteSummaryScreen;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.RouteInformation;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Planning a trip to a place from the device's position, previewing its route (jobs 7.1, 7.2
 * and 7.4) and stopping it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTripTest {

	@After
	public void stopApp() {
		NavTestSupport.stopApp();
	}

	@Test
	public void aPlannedTripIsPreviewedOnTheRouteScreen() throws Exception {
		ViewRouteActivity preview = preview();

		RouteSummaryScreen summary = find(preview.getWindow().getDecorView(), RouteSummaryScreen.class);
		assertNotNull("the route summary shows", summary);
		RouteInformation route = preview.getNavSession().getCurrentTrip().getRouteInfo();
		// the trip runs from the device's position to the place, about 890 m as the crow flies
		assertEquals(45.5152, route.getOrigin().getLocation().getLatitude(), 1e-6);
		assertEquals(45.5231, route.getDestination().getLocation().getLatitude(), 1e-6);
		assertEquals(890, route.getTotalDistance(), 10);
		assertEquals(1, preview.getNavSession().getStatus());
	}

	/**
	 * Stopping navigation asks first (job 7.6); yes ends the session and leaves for home.
	 */
	@Test
	public void stoppingTheNavigationAsksAndYesEndsIt() throws Exception {
		ViewRouteActivity preview = preview();
		assertTrue(NavigationSessionManager.getInstance().isNavigating());

		preview.onOptionsItemSelected(new RoboMenuItem(45));
		ConfirmStopNavigationDialogActivity confirm = NavTestSupport.follow(preview);
		AlertDialogActivity question = NavTestSupport.follow(confirm);
		assertNotNull("the question shows", question);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertFalse(NavigationSessionManager.getInstance().isNavigating());
		assertTrue(preview.isFinishing());
		assertTrue(question.isFinishing());
	}

	private ViewRouteActivity preview() throws Exception {
		AppContext app = NavTestSupport.startApp();
		app.getLocationManager().setLastLocation(NavTestSupport.fix(45.5152, -122.6784));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Location destination = new Location();
		destination.setLatLon(45.5231, -122.6765);
		AppNavigator.planTrip(host, new Place("Pioneer Place", destination));
		PlanTripActivity plan = NavTestSupport.follow(host);

		// the menu's preview: the route is asked for on the download screen, then shown
		plan.onOptionsItemSelected(new RoboMenuItem(1));
		final DownloadDialogActivity download = NavTestSupport.follow(plan);
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return download.isFinishing();
			}
		});
		return NavTestSupport.follow(download);
	}

	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
