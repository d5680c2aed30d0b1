/*
 * Base for navigation screens, built on the session objects that BaseNavActivity binds. onCreate
 * copies the bound session into the tripState, tripStatus and viewState aliases and builds the
 * subclass controllers. It also trims stacked plan-trip screens in session state 1, drops other
 * sessions, and registers a NavSessionCallback through request 7019. Both exit paths remove the
 * session from NavigationSessionManager before calling the exit handler, and confirmExitNav first
 * asks when the session requires confirmation. Many getters return the same navSession or
 * navTripSession under different names.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationListener;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.AbstractNavController;
import com.jalnetec.app.atlasbook.navigation.dialog.NavigationDialogs;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.session.NavTripSession;
import com.jalnetec.app.atlasbook.navigation.session.NavigationActions;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public abstract class AbsNavActivity extends BaseNavActivity{
	/**
	 * This flag is static, so it is shared by every navigation screen; onCreate resets it to
	 * false.
	 */
	private static boolean sStopped = false;

	public static void setStopped(boolean stopped) {
		sStopped = stopped;
	}

	public static boolean isStopped() {
		return sStopped;
	}
	/**
	 * Holds the navigation handler weakly; getNavHandler builds a new one when the old one has
	 * been collected.
	 */
	private WeakReference activityRef;

	protected NavigationDialogs navController;

	/**
	 * The bound session's state under the names the screens use: tripState and tripStatus for the
	 * session's state, viewState for how it is shown. Set once the session is bound.
	 */
	protected NavigationActions tripState;
	protected NavigationActions tripStatus;
	protected NavTripSession viewState;
	
	protected boolean finishing = false;

	protected short timeout = 3000;
	
	/**
	 * Consecutive menu ids starting at 1000000; the others follow at offsets 1 through 6.
	 */
	protected static final int MENU_DUMP_MEMORY = 1000000;
	protected static final int MENU_GPS_SWITCH = MENU_DUMP_MEMORY + 1;
	protected static final int MENU_DUMP_FILES = MENU_DUMP_MEMORY + 2;
	protected static final int MENU_DUMP_ROUTE = MENU_DUMP_MEMORY + 3;
	protected static final int MENU_DUMP_SPLINE = MENU_DUMP_MEMORY + 4;
	protected static final int MENU_INTERNAL_FILES = MENU_DUMP_MEMORY + 5;
	protected static final int MENU_CAMERA_SETTING = MENU_DUMP_MEMORY + 6;
	
	private NavigationListener getNavHandler() {
		// A new NavSessionCallback is made when none exists yet or the old one was collected, and
		// the referenced object is returned.
		if (this.activityRef == null || this.activityRef.get() == null) {
			NavSessionCallback activityRef = new NavSessionCallback(this);
			this.activityRef = new WeakReference(activityRef);
		}
		return (NavigationListener) this.activityRef.get();
	}

	public void confirmExitNav() {
		// The stop action is recorded as EXIT_NAV before either showing dialog 100 or exiting
		// directly.
		this.navTripSession.setStopAction(ConfirmStopAction.EXIT_NAV);
		if (navSession.isConfirmExitRequired()) {
			showDialog(100);
		}else{
			exitNavigation();
		}
	}

	public boolean isNavigationIdle() {
		// State 12 counts as busy even without a trip; handleBackAction and
		// openInputWithDestination also single out that state.
		return this.navSession.getState() != 12 && getCurrentTrip() == null;
	}

	protected void callDestinationPhone() {
		if (getCurrentTrip() != null) {
			Place destination = TripUtils.getDestination(getCurrentTrip());
			// The first phone number is dialled. When it has a country code, the "+code " prefix
			// is removed, so "+1 5550100" with code 1 becomes "5550100". Without a trip or a
			// number, the dialer opens with an empty string.
			if (destination.getPhoneNumberCount() > 0) {
				String phoneNumber = destination.getPhoneNumber(0).toString();
				if (destination.getPhoneNumber(0).getCountryCode() != null) {
					phoneNumber = phoneNumber.replace("+" + destination.getPhoneNumber(0).getCountryCode() + " ", "");
				}
				UiUtils.dialPhone(this, phoneNumber);
			} else {
				UiUtils.dialPhone(this, "");
			}
		} else {
			UiUtils.dialPhone(this, "");
		}
	}

	protected void openInputWithDestination() {
		Hashtable extras = new Hashtable();
		String action = "nav_input";
		ITrip trip;
		// State 12 switches the action to auto_nav_arrival; otherwise the input screen opens as
		// nav_input.
		if(this.navSession.getState() == 12){
			action = "auto_nav_arrival";
		}
		trip = getCurrentTrip();
		// Without a current trip, the session's first trip is used, if there is one.
		if(trip == null){
			if(!this.navSession.getTrips().isEmpty())
				 trip = (ITrip) this.navSession.getTrips().get(0);
		 }
		Place destination = null;
		Place origin = null;
		if(trip != null){
			destination = trip.getRouteInfo().getDestination();
			origin = trip.getRouteInfo().getOrigin();
		}
		// key 0 holds the destination, key 3 the start location
		if (destination != null){
			extras.put(0, destination.getLocation());
		}
		// With no origin, the start falls back to the provider's last location, and to latitude 0,
		// longitude 0 when that is null as well.
		Location locTo = new Location();
		if(origin != null){
			locTo = origin.getLocation();
		}else{
			android.location.Location currentLocation = AppContext.getInstance(getApplicationContext()).getLocationProvider().getLastLocation();
			if(currentLocation != null){
				locTo.setLatitude(currentLocation.getLatitude());
				locTo.setLongitude(currentLocation.getLongitude());
			}else{
				locTo.setLatitude(0);
				locTo.setLongitude(0);
			}
		}
		extras.put(3, locTo);
		AppNavigator.openRacWithData(this,action, extras);
	}
	
	public ITrip getCurrentTrip() {
		return this.navSession.getCurrentTrip();
	}

	protected abstract void createControllers();

	public abstract int getLayoutResId();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// result of the stop-navigation confirmation
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					// The confirmation returns its choice as the intent action: EXIT_NAV exits
					// navigation and anything else exits the app. Any other result resets the stop
					// action to NOT_EXIT.
					if(data.getAction().equals(ConfirmStopAction.EXIT_NAV.name())){
						this.exitNavigation();
					}else{
						this.exitApp();
					}
				} else {
					navTripSession.setStopAction(ConfirmStopAction.NOT_EXIT);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The aliases are taken after super.onCreate binds the session; if a setter later replaces
		// navSession or navTripSession, these fields still hold the earlier objects.
		tripState = navSession;
		tripStatus = navSession;
		viewState = navTripSession;
		UiUtils.hideWindowTitle(this);
		// createControllers runs before the session-dependent steps below, so subclass controllers
		// already exist when they run.
		setStopped(false);
		createControllers();
		if(this.navSession != null ){
			// In state 1, when more than one PlanTripActivity is open, the screens between
			// PlanTripActivity and MainViewActivity are finished.
			if(this.navSession.getState() == 1){
				int counter = AppGlobalState.sharedHelper.countOf(PlanTripActivity.class);
				if(counter > 1)
					AppGlobalState.sharedHelper.finishBetween(PlanTripActivity.class,MainViewActivity.class);
			}
			// Only this screen's session is kept in the manager.
			NavigationSessionManager.getInstance().removeOtherSessions(this.navSession.getSessionId());
		}
		AppContext appContext = AppContext.getInstance(this);
		// Registers the handler from getNavHandler through request 7019.
		appContext.sendRequest(7019, new Object[]{getNavHandler()}, null);
	} 
	
	/**
	 * Nothing is set up beyond what createControllers builds.
	 */
	public void initNavigationUi() {
	}

	public void initNavigation() {
		initNavigationUi();
	}

	public abstract AbstractNavController getNavController();

	public NavigationDialogs getNavDialogs() {
		return navController;
	}

	public ITrip getTrip() {
		return getCurrentTrip();
	}

	/**
	 * The current trip, as the screens ask for it.
	 */
	public ITrip getActiveTrip() {
		return getCurrentTrip();
	}

	public NavigationActions getTripState() {
		return navSession;
	}

	public NavigationActions getNavigationState() {
		return navSession;
	}

	public NavigationActions getNavigationMode() {
		return navSession;
	}

	public NavTripSession getStepTracker() {
		return navTripSession;
	}

	public NavTripSession getSessionState() {
		return navTripSession;
	}

	public NavTripSession getRouteSelection() {
		return navTripSession;
	}

	/**
	 * Idle navigation needs the location check before the action runs; a running trip already
	 * has its position.
	 */
	protected void runWithIdleCheck(boolean idle, Runnable action) {
		performAction(idle, action);
	}

	/**
	 * The screen's own menu items come before the basic ones.
	 */
	@Override
	protected void prepareMenu(Menu menu) {
		buildOptionsMenu(menu);
		super.prepareMenu(menu);
	}

	public void buildOptionsMenu(Menu menu) {
		// Clearing first means the basic options are inflated once per preparation rather than
		// added again.
		menu.clear();
		getMenuInflater().inflate(com.alvedor.SCHI535.R.menu.basic_option_menu, menu);
	}

	/**
	 * The session stopped: the screen lets go of its trip.
	 */
	public void onNavigationStopped() {
		resetTrip();
	}

	public void resetTrip() {
		// This goes through tripState, which is the alias of navSession captured in onCreate.
		tripState.setTrip(null);
	}

	/**
	 * Asks before leaving navigation.
	 */
	public void showFinishDialog() {
		confirmExitNav();
	}

	public void showCurrentTrip() {
		showRouteInfo();
	}

	/**
	 * The route information of the current trip: its route summary.
	 */
	public void showRouteInfo() {
		// Nothing is shown without a trip; the subclass supplies the controller that shows the
		// summary.
		if (getTrip() != null) {
			getNavController().showRouteSummary();
		}
	}

	public void  exitNavigation(){
		// Both exits first remove the session from the manager, and then differ only in the action
		// passed to the exit handler.
		NavigationSessionManager.getInstance().removeSession(this.navSession.getSessionId());
		navExitHandler.handleExit(this,ConfirmStopAction.EXIT_NAV);
	}
	
	public void exitApp(){
		NavigationSessionManager.getInstance().removeSession(this.navSession.getSessionId());
		navExitHandler.handleExit(this, ConfirmStopAction.EXIT_APP);
	}
	
	public boolean isArrivalMode() {
		return navSession.getState() == 0;
	}
	protected void handleBackAction() {
		// Back during an active session asks before exiting, in state 12 it exits without asking,
		// and otherwise it goes home.
		if(this.navSession.isActive())
			this.confirmExitNav();
		else if(this.navSession.getState() == 12)
			exitNavigation();
		else{
			AppNavigator.goHome(this);
		}
	}
}
