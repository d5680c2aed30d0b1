package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.view.RouteSummaryScreen;
import com.jalnetec.app.atlasbook.search.ButtonBar;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.RouteInformation;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Planning a trip to a place from the device's position, previewing its route (jobs 7.1, 7.2
 * and 7.4) and stopping it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTripTest {
	private PlanTripActivity plan;

	@After
	public void stopApp() throws Exception {
		NavTestSupport.stopApp();
	}

	@Test
	public void aPlannedTripIsPreviewedOnTheRouteScreen() throws Exception {
		ViewRouteActivity preview = preview();

		RouteSummaryScreen summary = NavTestSupport.find(preview.getWindow().getDecorView(), RouteSummaryScreen.class);
		assertNotNull("the route summary shows", summary);
		RouteInformation route = preview.getNavSession().getCurrentTrip().getRouteInfo();
		// the trip runs from the device's position to the place, about 890 m as the crow flies
		assertEquals(45.5152, route.getOrigin().getLocation().getLatitude(), 1e-6);
		assertEquals(45.5231, route.getDestination().getLocation().getLatitude(), 1e-6);
		assertEquals(890, route.getTotalDistance(), 10);
		assertEquals(1, preview.getNavSession().getStatus());
	}

	/**
	 * A trip from the device's position leaves its destination among the recent places (job 6.1)
	 * and no blank row for the position.
	 */
	@Test
	public void aTripFromThePositionLeavesOnlyItsDestinationAmongTheRecents() throws Exception {
		preview();
		Intent recents = new Intent(RuntimeEnvironment.getApplication(), LocWizardChooseListActivity.class)
				.putExtra("SEARCH_ADDRESS_PLACE_MODE", true).putExtra("LOC_WIZARD_SELECTED_POSITION", 3);
		ListView rows = (ListView) Robolectric.buildActivity(LocWizardChooseListActivity.class, recents)
				.setup().visible().get().findViewById(R.id.list_view);
		assertEquals(1, rows.getCount());
		assertEquals("Pioneer Place",
				((TextView) rows.getChildAt(0).findViewById(R.id.search_res_item_text)).getText().toString());
	}

	/**
	 * Go on the previewed route starts the guidance of its trip.
	 */
	@Test
	public void goOnThePreviewStartsItsGuidance() throws Exception {
		ViewRouteActivity preview = preview();
		ArrayList<View> go = new ArrayList<View>();
		preview.getWindow().getDecorView().findViewsWithText(go, preview.getString(R.string.IDS_GO_EXCL),
				View.FIND_VIEWS_WITH_TEXT);
		go.get(0).performClick();

		NavigationMainActivity navigation = NavTestSupport.follow(preview);
		assertTrue(preview.isFinishing());
		assertTrue(navigation.getNavSession().isGuiding());
		assertEquals(preview.getNavSession().getCurrentTrip(), navigation.getNavSession().getCurrentTrip());
	}

	/**
	 * Route options changed on the preview (job 7.4/7.5) plan its trip again with them.
	 */
	@Test
	public void optionsChangedOnThePreviewPlanItsTripAgain() throws Exception {
		final ViewRouteActivity preview = preview();
		RouteSummaryScreen shown = NavTestSupport.find(preview.getWindow().getDecorView(), RouteSummaryScreen.class);
		ArrayList<View> options = new ArrayList<View>();
		preview.getWindow().getDecorView().findViewsWithText(options, preview.getString(R.string.IDS_ROUTE_OPTIONS),
				View.FIND_VIEWS_WITH_TEXT);
		options.get(0).performClick();
		Intent asked = shadowOf(preview).peekNextStartedActivityForResult().intent;
		RouteOptionActivity chosen = NavTestSupport.follow(preview);
		chosen.findViewById(R.id.nav_option_ped).performClick();
		chosen.findViewById(R.id.innav_route_option_save).performClick();
		assertTrue(chosen.isFinishing());
		shadowOf(preview).receiveResult(asked, shadowOf(chosen).getResultCode(), shadowOf(chosen).getResultIntent());

		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return preview.getNavSession().getCurrentTrip().getRouteParameters().getRouteOptions().getVehicleType() == 3;
			}
		});
		StartedApp.idle();
		assertEquals(1, preview.getNavSession().getStatus());
		assertNotSame("the summary shows the new route", shown,
				NavTestSupport.find(preview.getWindow().getDecorView(), RouteSummaryScreen.class));
	}

	/**
	 * The preview that a search result's Go! opens (a trip from the device's position) takes the
	 * route options changed there too (job 7.5): Walk plans its trip again, the summary shows the
	 * walking time, and Go! guides on the walking trip.
	 */
	@Test
	public void optionsChangedOnAPlacesPreviewPlanItsTripAgain() throws Exception {
		NavTestSupport.startApp().getLocationManager().setLastLocation(NavTestSupport.fix(45.5163, -122.62744));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Location destination = new Location();
		destination.setLatLon(45.51923, -122.67248);
		AddressFormatter.openPlace(host, new Place("Steel Bridge Espresso", destination), true, false, false, false);
		DownloadDialogActivity download = NavTestSupport.follow(host);
		NavTestSupport.settle(() -> download.isFinishing());
		ActivityController<ViewRouteActivity> screen = Robolectric.buildActivity(ViewRouteActivity.class,
				shadowOf(download).getNextStartedActivity()).setup();
		ViewRouteActivity preview = screen.get();
		assertEquals(1, withText(preview, "4 min").size());
		withText(preview, preview.getString(R.string.IDS_ROUTE_OPTIONS)).get(0).performClick();
		NavTestSupport.chooseWalk(screen);

		NavTestSupport.settle(() -> withText(preview, "43 min").size() == 1);
		withText(preview, preview.getString(R.string.IDS_GO_EXCL)).get(0).performClick();
		NavigationMainActivity navigation = NavTestSupport.follow(preview);
		assertTrue(navigation.getNavSession().isGuiding());
		assertEquals(3, navigation.getNavSession().getCurrentTrip().getRouteParameters().getRouteOptions().getVehicleType());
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

	/**
	 * Without leaving, only the route's screen closes; leaving the app asks the home screen to
	 * shut it down.
	 */
	@Test
	public void theStopActionDecidesWhatIsLeft() throws Exception {
		ViewRouteActivity preview = preview();
		NavigationSessionManager.getInstance().stopRunningSession(preview, ConfirmStopAction.NOT_EXIT);
		assertTrue(preview.isFinishing());
		assertFalse(plan.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		preview = preview();
		NavigationSessionManager.getInstance().stopRunningSession(preview, ConfirmStopAction.EXIT_APP);
		assertTrue(preview.isFinishing());
		Intent shutdown = shadowOf(preview).getNextStartedActivity();
		assertEquals(MainViewActivity.class.getName(), shutdown.getComponent().getClassName());
		assertTrue(shutdown.getBooleanExtra("SHUTDOWN_APP", false));
	}

	/**
	 * A new trip while another is shown asks first (job 7.2); yes stops the running one and
	 * previews the new.
	 */
	@Test
	public void aNewTripReplacesTheRunningOneWhenConfirmed() throws Exception {
		ViewRouteActivity first = preview();
		int firstSession = first.getNavSession().getSessionId();

		DownloadDialogActivity download = planFromPlan(45.5190, -122.6810);
		assertFalse("the new trip waits for the answer", download.isFinishing());
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		ArrayList<View> asked = new ArrayList<View>();
		question.getWindow().getDecorView().findViewsWithText(asked, "Start new trip", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, asked.size());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		ViewRouteActivity second = previewOf(download);
		assertTrue(first.isFinishing());
		assertNull(NavigationSessionManager.getInstance().getSessionById(firstSession));
		RouteInformation route = second.getNavSession().getCurrentTrip().getRouteInfo();
		assertEquals(-122.6810, route.getDestination().getLocation().getLongitude(), 1e-6);
	}

	/**
	 * With no fix for the device's position the route fails: the error shows, and OK ends the new
	 * session and leaves the plan screen.
	 */
	@Test
	public void aTripFromAnUnknownPositionShowsTheErrorAndOkEndsIt() throws Exception {
		NavTestSupport.startApp();
		final DownloadDialogActivity download = planFromPlan(45.5231, -122.6765);
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return download.errorCode == 3003;
			}
		});
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		ArrayList<View> told = new ArrayList<View>();
		error.getWindow().getDecorView().findViewsWithText(told, "(3003)", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, told.size());

		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartedApp.idle();
		assertTrue(download.isFinishing());
		assertFalse(plan.isFinishing());
		assertFalse(NavigationSessionManager.getInstance().hasSession());
	}

	/**
	 * Go on a place's details hands the place to the plan screen as the trip's destination,
	 * through the download screen.
	 */
	@Test
	public void goOnAPlacesDetailsPlansATripToIt() throws Exception {
		DetailViewActivity details = NavTestSupport.favoriteDetails("Rosebud Diner", 45.5122, -122.6289);
		NavTestSupport.find(details.getWindow().getDecorView(), ButtonBar.class).getButton(2).performClick();
		DownloadDialogActivity download = NavTestSupport.follow(details);
		assertEquals("fill_new_dest", download.getIntent().getAction());
		PlanTripActivity plan = NavTestSupport.follow(download);
		assertEquals("Rosebud Diner",
				((TextView) plan.findViewById(R.id.navigation_main_destination_text)).getText().toString());
		assertTrue(download.isFinishing());
	}

	/** The views of the screen that show the text. */
	private static ArrayList<View> withText(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		return views;
	}

	private ViewRouteActivity preview() throws Exception {
		AppContext app = NavTestSupport.startApp();
		app.getLocationManager().setLastLocation(NavTestSupport.fix(45.5152, -122.6784));
		return previewOf(planFromPlan(45.5231, -122.6765));
	}

	/** Plans a trip to the place and asks for its preview from the plan screen's menu. */
	private DownloadDialogActivity planFromPlan(double latitude, double longitude) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Location destination = new Location();
		destination.setLatLon(latitude, longitude);
		AppNavigator.planTrip(host, new Place("Pioneer Place", destination));
		plan = NavTestSupport.follow(host);

		// the menu's preview: the route is asked for on the download screen, then shown
		plan.onOptionsItemSelected(new RoboMenuItem(1));
		return NavTestSupport.follow(plan);
	}

	private static ViewRouteActivity previewOf(final DownloadDialogActivity download) throws Exception {
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return download.isFinishing();
			}
		});
		return NavTestSupport.follow(download);
	}
}
