/*
 * Unit-tests the state held by NavigationActions together with the NavTripSession it is built
 * over; both are created fresh before each test. Each test calls setters on the two objects and
 * reads back the flags derived from them. The two objects share state: a screen set on the view
 * shows up as the action object's navigation mode. The retry tests run on Robolectric's paused
 * main looper and advance it by hand with ShadowLooper, so a delayed step fires at an exact
 * millisecond.
 */
package com.jalnetec.app.atlasbook.navigation.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnetec.app.atlasbook.navigation.model.ViewMode;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.state.DisplayModes;
import com.jalnetec.app.atlasbook.navigation.state.NavigationMode;
import com.jalnetec.app.atlasbook.navigation.state.NavigationType;
import com.jalnetec.nb.navigation.ITrip;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The state a navigation session keeps, as NavigationSession builds it: the status numbers the
 * screens compare, the flags the exit and resume decisions read, the route option, the retry and
 * the view state.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationSessionStateTest {
	/**
	 * The view side of the session; tests set screens and view modes on it and read the effect
	 * through both objects.
	 */
	private NavTripSession view;
	private NavigationActions state;

	@Before
	public void setUp() {
		view = new NavTripSession();
		// state is built over view, which is why screens set on view are reported by
		// state.getNavMode below. Rebuilding both here keeps one test's flags out of the next.
		state = new NavigationActions(7, view);
	}

	@Test
	public void arrivalIsStatusTwelveOnly() {
		state.setNavStatus(12);
		assertTrue(state.isArrived());
		assertEquals(12, state.getState());
		// a later status (a new route) is no longer an arrival
		state.setStatus(6);
		assertFalse(state.isArrived());
		// start-up is tracking (2), starting (4) and the first guidance screen (5)
		state.setStatus(5);
		assertTrue(state.isStartupMode());
		state.setStatus(6);
		assertFalse(state.isStartupMode());
		// route options (3) and the recalculation question (8) select a route
		state.setStatus(3);
		assertTrue(state.isRouteSelectionMode());
		state.setStatus(8);
		assertTrue(state.isRouteSelectionMode());
		// Leaving route selection drops the status to -1, as the assertion message states.
		state.cancelRouteSelection();
		assertEquals("no trip: nothing is planned", -1, state.getStatus());
	}

	@Test
	public void leavingAGuidedTripAsksUntilArrival() {
		// With only the active flag set, no exit confirmation is needed; guiding must also be set.
		state.setActive(true);
		assertFalse("a planned route closes at once", state.isConfirmExitRequired());
		state.setGuiding(true);
		assertTrue(state.isConfirmExitRequired());
		assertTrue(state.isGuiding());
		state.setStatus(12);
		assertFalse("arrived: no question", state.isConfirmExitRequired());
		// resetting brings the trip back to a planned route without guidance
		state.setCallState(CallState.TIME_OUT_AND_VOICE_CALLING);
		state.resetStatus();
		assertEquals(1, state.getStatus());
		assertFalse(state.isGuiding());
		assertEquals(CallState.NONE, state.getCallState());
	}

	@Test
	public void anEndedSessionNeitherNavigatesNorGuides() {
		// The handler answers null to every call; the test only compares this proxy by identity
		// with assertSame.
		ITrip trip = (ITrip) Proxy.newProxyInstance(ITrip.class.getClassLoader(), new Class[] { ITrip.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return null;
					}
				});
		state.setActive(true);
		state.setGuiding(true);
		// Active and guiding are not enough to count as navigating: a trip must also be set.
		assertFalse("no trip yet", state.isNavigating());
		state.setTrips(new ITrip[] { trip });
		assertTrue(state.isNavigating());
		assertSame(trip, state.getCurrentTrip());
		// Ending overrides the active and guiding flags set earlier, so all three read false
		// afterwards.
		state.setEnded(true);
		assertFalse(state.isNavigating());
		assertFalse(state.isGuiding());
		assertFalse(state.isActive());
	}

	@Test
	public void theRouteOptionResetsToTheFirstOneSet() {
		// Only the first option set is kept as the one to reset to. Setting 4 then 9 gives 9 now,
		// and 4 after resetRouteOption, which getNavProfileId then reports as well.
		state.setRouteOption(4);
		state.setRouteOption(9);
		assertEquals(9, state.getRouteOption());
		state.resetRouteOption();
		assertEquals(4, state.getRouteOption());
		assertEquals(4, state.getNavProfileId());
	}

	@Test
	public void aScheduledRetryAsksForTheFixAfterItsDelay() {
		// Scheduling sets status 10 and PENDING at once. After 2999 ms the call state is still
		// PENDING, and the 3000th ms moves it to REQUESTING_CURRENT_FIX, so the delay is checked
		// exactly.
		state.scheduleRetry((short) 3000);
		assertEquals(10, state.getStatus());
		assertTrue(state.isRetrying());
		assertEquals(CallState.PENDING, state.getCallState());
		ShadowLooper.idleMainLooper(2999, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(CallState.PENDING, state.getCallState());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(CallState.REQUESTING_CURRENT_FIX, state.getCallState());
	}

	@Test
	public void aRetryOvertakenByAnotherStateLeavesIt() {
		state.scheduleRetry((short) 100);
		// The call state changes before the 100 ms delay runs out; when the delayed step runs, it
		// must leave this newer state in place.
		state.setCallState(CallState.TIME_OUT_AND_VOICE_CALLING);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(CallState.TIME_OUT_AND_VOICE_CALLING, state.getCallState());
	}

	@Test
	public void leavingTheRouteIsTimedUntilBackOnIt() {
		assertFalse(state.isOffRoute());
		state.setOffRoute(true);
		assertTrue(state.isOffRoute());
		long first = state.getOffRouteDuration();
		// A second call with true must not restart the timer, so the duration can only grow.
		// Setting false then zeroes it.
		state.setOffRoute(true);
		assertTrue("the time counts from the first fix off the route", state.getOffRouteDuration() >= first);
		state.setOffRoute(false);
		assertFalse(state.isOffRoute());
		assertEquals(0, state.getOffRouteDuration());
	}

	@Test
	public void theScreenShownIsTheNavigationModeAndThePreviousOneIsKept() {
		// A fresh session reports -1 before any screen is shown.
		assertEquals(-1, state.getNavMode());
		view.setCurrentScreen((short) 1);
		view.setCurrentScreen((short) 11);
		assertEquals(11, state.getNavMode());
		assertEquals(1, view.getLastScreen());
		assertTrue(view.isMapView());
		// showing the same screen again keeps the one before
		view.setCurrentScreen((short) 11);
		assertEquals(1, view.getLastScreen());
		view.setCurrentScreen((short) 1003);
		assertTrue("a maneuver on the map", view.isMapView());
		view.setCurrentScreen((short) 5);
		assertFalse(view.isMapView());
	}

	@Test
	public void theViewDialogChoiceIsTheViewMode() {
		// the navigation view dialog lists 3D, 2D, dashboard and list, in that order
		view.setNavigationType(NavigationType.fromIndex(2));
		assertEquals(ViewMode.Dashboard, view.getViewMode());
		assertEquals(2, DisplayModes.indexOf(view.getViewMode()));
		// Setting the view mode also updates the navigation type, so the two stay in step in both
		// directions.
		view.setViewMode(ViewMode.ListView);
		assertEquals(NavigationType.LIST, view.getNavigationType());
		assertEquals(3, DisplayModes.indexOf(view.getViewMode()));
	}

	@Test
	public void aPlannedSessionIsPassiveAndItsModeNumberIsPlanning() {
		// A fresh session is not passive; only the mode set below makes it so.
		assertFalse(state.isPassiveMode());
		// the view route screen sets mode 1
		state.setMode(1);
		assertEquals(NavigationMode.Plan_trip, state.getNavigationMode());
		assertTrue(state.isPassiveMode());
		assertTrue(state.isArrowsDisabled());
	}
}
