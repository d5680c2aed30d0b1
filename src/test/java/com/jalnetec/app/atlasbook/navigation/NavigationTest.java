package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.LocationInfoActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.service.NavService;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.session.NavigationActions;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.gps.GPSPosition;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Turn-by-turn navigation from the device's position to a place, driven by GPS fixes (job 7.3):
 * guidance follows the fixes to the arrival, and a trip that leaves its route is planned again.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	private static final double START_LAT = 45.5152, START_LON = -122.6784;
	private static final double END_LAT = 45.5231, END_LON = -122.6765;

	private LocationManager locationManager;
	private ActivityController<NavigationMainActivity> screen;
	private NavigationMainActivity navigation;
	private NavigationActions state;

	@Before
	public void startNavigation() throws Exception {
		AppContext app = NavTestSupport.startApp();
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app.getLocationManager().setLastLocation(NavTestSupport.fix(START_LAT, START_LON));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Location destination = new Location();
		destination.setLatLon(END_LAT, END_LON);
		AppNavigator.planTrip(host, new Place("Pioneer Place", destination));
		// the plan screen opened for plan_trip starts navigating at once
		Intent plan = shadowOf(host).getNextStartedActivity().setAction("plan_trip");
		final DownloadDialogActivity download = NavTestSupport.follow(
				Robolectric.buildActivity(PlanTripActivity.class, plan).setup().get());
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return download.isFinishing();
			}
		});
		screen = Robolectric.buildActivity(NavigationMainActivity.class, shadowOf(download).getNextStartedActivity()).setup();
		navigation = screen.get();
		state = navigation.getNavSession();
		// guidance tracks GPS once the location thread has asked for it
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty();
			}
		});
	}

	@After
	public void stopApp() throws Exception {
		NavTestSupport.stopApp();
	}

	/**
	 * The screen's start request leaves the guidance to the session and names its trip to the
	 * searches along the route; no error shows.
	 */
	@Test
	public void theStartShowsNoErrorAndTheTripIsTheSessions() throws Exception {
		drive(0.0);
		drive(0.1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("no error shows", null, shadowOf(navigation).getDialogById(3927453));
		Object[] snapshot = AppContext.getInstance().getNavigationCoordinator().getTripSnapshot();
		assertTrue(Arrays.equals(state.getCurrentTrip().getRouteInfo().getRouteID(), (byte[]) snapshot[0]));
	}

	@Test
	public void theFixesAlongTheRouteLeadToTheArrival() throws Exception {
		assertTrue(state.isGuiding());
		drive(0.0);
		drive(0.1);
		assertEquals("navigating", 6, state.getStatus());
		// a dialog over the screen takes its focus for a while; the tracking goes on
		navigation.onWindowFocusChanged(false);
		navigation.onWindowFocusChanged(true);
		for (int i = 2; i <= 9; i++) {
			drive(i / 10.0);
		}
		assertFalse(state.isArrived());
		drive(1.0);
		assertEquals("arrived", 12, state.getStatus());
		View arrival = navigation.findViewById(R.id.navigator_arrive_cover);
		assertNotNull("the arrival screen shows", arrival);
	}

	/**
	 * Guidance resumed from elsewhere (as the home screen does) shows the running session, which
	 * goes on following the fixes.
	 */
	@Test
	public void resumedGuidanceGoesOnWithTheRunningSession() throws Exception {
		drive(0.0);
		drive(0.1);
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		NavigationSessionManager.getInstance().resumeFirstSession(home);
		NavigationMainActivity resumed = NavTestSupport.follow(home);

		assertEquals("resume_if_any", resumed.getIntent().getAction());
		assertSame(state, resumed.getNavSession());
		drive(0.5);
		assertEquals("navigating", 6, state.getStatus());
		assertTrue(state.isGuiding());
	}

	@Test
	public void aTripOffItsRouteIsPlannedAgainFromWhereItStands() throws Exception {
		drive(0.0);
		drive(0.2);
		// 0.01 degrees of longitude east of the line is some 780 m
		for (int i = 0; i < 3; i++) {
			fix(START_LAT + 0.002, START_LON + 0.01);
		}
		assertTrue(state.isOffRoute());
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				return state.isRerouting();
			}
		});
		ITrip trip = state.getCurrentTrip();
		assertEquals(START_LON + 0.01, trip.getRouteInfo().getOrigin().getLocation().getLongitude(), 1e-6);
		assertEquals(END_LON, trip.getRouteInfo().getDestination().getLocation().getLongitude(), 1e-6);
		assertEquals(6, state.getStatus());
	}

	/**
	 * Route options changed in guidance (job 7.5): Walk saved plans the trip to the same place
	 * again from the fix, with walking, and the guidance goes on along it.
	 */
	@Test
	public void optionsChangedInGuidancePlanTheTripAgainFromTheFix() throws Exception {
		drive(0.0);
		drive(0.5);
		navigation.onOptionsItemSelected(new RoboMenuItem(44));
		NavTestSupport.chooseWalk(screen);

		NavTestSupport.settle(() -> state.getCurrentTrip().getRouteParameters().getRouteOptions().getVehicleType() == 3);
		RouteInformation route = state.getCurrentTrip().getRouteInfo();
		assertEquals((START_LAT + END_LAT) / 2, route.getOrigin().getLocation().getLatitude(), 1e-6);
		assertEquals(END_LAT, route.getDestination().getLocation().getLatitude(), 1e-6);
		drive(0.7);
		drive(0.8);
		assertTrue(state.isGuiding());
		assertEquals("navigating", 6, state.getStatus());
	}

	/**
	 * The location info of the navigation menu (job 8.3) shows the current fix and follows the
	 * next ones.
	 */
	@Test
	public void theLocationInfoShowsTheFixAndFollowsIt() throws Exception {
		drive(0.0);
		drive(0.1);
		navigation.onOptionsItemSelected(new RoboMenuItem(39));
		LocationInfoActivity info = NavTestSupport.follow(navigation);
		assertEquals("45.51599 N", text(info, R.id.location_info_lat_content));
		assertEquals("122.67821 W", text(info, R.id.location_info_lon_content));

		drive(0.5);
		assertEquals("45.51915 N", text(info, R.id.location_info_lat_content));
	}

	/**
	 * Guidance in the background (job 7.9): with another app on top of the guidance screen, the
	 * navigation service shows "Return to" the app, whose tap starts the app; the notification goes
	 * when the guidance screen is back, and when navigation ends in the background.
	 */
	@Test
	public void guidanceInTheBackgroundOffersTheWayBackToIt() throws Exception {
		drive(0.0);
		drive(0.1);
		Application app = RuntimeEnvironment.getApplication();
		inForeground(false);
		screen.pause().stop();
		assertEquals(NavService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Notification shown = AppContext.getInstance().getNotificationController().getTrackNotification();
		assertEquals(app.getString(R.string.IDS_RETURN_TO_PRODNAME), shadowOf(shown).getContentText().toString());
		assertEquals(app.getPackageName() + ".SCHI535", shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		inForeground(true);
		screen.restart().resume();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		inForeground(false);
		screen.pause().stop();
		assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
		NavigationSessionManager.getInstance().stopRunningSession(app, ConfirmStopAction.NOT_EXIT);
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	/** The app's process in the foreground, or behind another app's task. */
	private static void inForeground(boolean foreground) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.baseActivity = new ComponentName("com.example.other", "com.example.other.Main");
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		shadowOf(manager).setTasks(Collections.singletonList(top));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A fix the given part of the way along the route. */
	private void drive(double part) throws Exception {
		fix(START_LAT + part * (END_LAT - START_LAT), START_LON + part * (END_LON - START_LON));
	}

	private void fix(final double latitude, final double longitude) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		android.location.Location fix = NavTestSupport.fix(latitude, longitude);
		fix.setSpeed(10);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(fix);
		// the session has taken the fix when its trip stands there
		NavTestSupport.settle(new Callable<Boolean>() {
			public Boolean call() {
				GPSPosition at = state.getCurrentTrip().getNavigationState().getCurrentFix();
				return at != null && at.getLatitude() == latitude && at.getLongitude() == longitude;
			}
		});
	}
}
