/*
 * Routes navigation events for the main activity to whichever screen matches the inherited
 * currentMode value. Mode 5 goes with routeListScreen, 7 with detourScreen, 11, 13 and 14 with
 * navigatorScreen, 111 with routeTypeSelectorScreen, and 1000 with maneuverLookAheadScreen.
 * Several handlers change screens by passing TripStepAction.ofReroute results to onNavAction,
 * after setting the activity to blocking. Subclasses supply initViews, which onRouteOptionsClosed
 * calls once it has chosen a navigator.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.commonui.LocationInfoActivity;
import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.app.atlasbook.navigation.model.ViewMode;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.navigation.ITrip;

public abstract class NavigationActionHandler extends AbstractNavController {

	/**
	 * Same object the base controller receives, kept with its concrete type so
	 * NavigationMainActivity methods can be called without a cast.
	 */
	private NavigationMainActivity mainActivity;

	NavigationActionHandler(AbsNavActivity activity) {
		super(activity);
		// The cast throws ClassCastException for any other AbsNavActivity, so only a
		// NavigationMainActivity can be passed in.
		mainActivity = (NavigationMainActivity) activity;
        
	}

	/**
	 * True only when an AlertDialogActivity is tracked together with a LocationInfoActivity or a
	 * TrafficIncidentActivity; indexOf returning -1 means that class is absent.
	 */
	private boolean isDialogBlocking() {
		return AppGlobalState.sharedHelper.indexOf(AlertDialogActivity.class) != -1 && (AppGlobalState.sharedHelper.indexOf(LocationInfoActivity.class) != -1 || AppGlobalState.sharedHelper.indexOf(TrafficIncidentActivity.class) != -1);
	}

	protected abstract void initViews();

	/**
	 * Passes the direction with first argument 2 to the look-ahead screen in mode 1000 or to the
	 * route list in mode 5; other modes ignore it.
	 */
	public void dispatchMessage(int direction) {
		if (currentMode == 1000) {
			maneuverLookAheadScreen.updateIndex(2,
					direction);
		} else if (currentMode == 5) {
			routeListScreen.updateIndex(2,
					direction);
		}
	}

	/**
	 * Stores the render statistics and the duration end - start. For example, start 1000 and end
	 * 61000 store 60000, in whatever unit the caller used.
	 */
	public void reportTripStats(long start, long end) {
		AppPreferences2 appPreferences = AppPreferences2.getInstance(mainActivity);
		appPreferences.setTotalFrame(getNavUi().getRenderStats().getTotalFrames());
		appPreferences.setNavigationTime(end - start);
		appPreferences.setMaxFps(getNavUi().getRenderStats().getMaxFps());
		appPreferences.setMinFps(getNavUi().getRenderStats().getMinFps());
	}

	/**
	 * Only modes 11 and 1000 hand the reply's update position to the nav UI; in other modes the
	 * reply is dropped.
	 */
	public void onNavAction(NavigationReply reply) {
		if (currentMode == 11 || 
				currentMode == 1000) {
			getNavUi().setUpdatePosition(reply.getUpdatePosition());
		}
	}

	/**
	 * While uncertainGpsMapScreen is null, each location goes to showUncertainGpsMap; once the
	 * screen exists, locations go to its handle method.
	 */
	public void forwardEvent(GpsLocation gpslocation1) {
		if (uncertainGpsMapScreen == null) {
			showUncertainGpsMap(gpslocation1);
		} else {
			uncertainGpsMapScreen.handle(gpslocation1);
		}
	}

	/**
	 * Moves the active screen back to offset 0 using first argument 1; modes other than 1000 and 5
	 * do nothing.
	 */
	public void showCurrentManeuver() {
		if (currentMode == 1000) {
			if (maneuverLookAheadScreen != null) {
				maneuverLookAheadScreen.updateIndex(
						1, 0);
			}
		} else if (currentMode == 5) {
			routeListScreen.updateIndex(1, 0);
		}
	}

	/**
	 * Passes the location on only while a route type selector screen exists.
	 */
	public void dispatchResponse(GpsLocation gpslocation1) {
		if (routeTypeSelectorScreen != null) {
			routeTypeSelectorScreen.handle(gpslocation1);
		}
	}

	/**
	 * In modes 11, 13 and 14, a visible navigator updates its maneuver, or, if it is not ready
	 * yet, the activity shows its pending screen instead. Mode 5 forwards updateType to the route
	 * list.
	 */
	public void updateDisplayStatus(int updateType) {
		if ((currentMode == 11
				|| currentMode == 14
				|| currentMode == 13)
				&& navigatorScreen != null && navigatorScreen.isVisible()) {
			if (!navigatorScreen.isReady()) {
				mainActivity.showPendingScreen();
			} else {
				navigatorScreen.updateManeuver(updateType);
			}
		} else if (currentMode == 5) {
			routeListScreen.updateIndex(2,
					updateType);
		}
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void onReady() {

	}

	/**
	 * Hides the current screen and clears the renderer's route by passing null alongside the trip.
	 */
	public void onTripEnded() {
		currentScreen.hide();
		if (navRenderer != null) navRenderer.setRoute(mainActivity.getTrip(), null);
	}

	/**
	 * If the activity allows recalculation, it moves from the current screen type to target 1.
	 * Otherwise it logs and shows navigator error state 3.
	 */
	public void onRecalcRequested() {
		if (mainActivity.canRecalculate()) {
			onNavAction(TripStepAction.ofReroute(getCurrentScreenType(),
					(short) 1, mainActivity));
		} else 
		{
			LogHelper.Logger.debug(this, "Recalc error: just showing");
			if (navigatorScreen != null) navigatorScreen.showErrorState(3);
		}
	}

	/**
	 * Pushes the activity's trip to the current screen, if there is one, then refreshes the
	 * renderer.
	 */
	public void onRouteUpdated() {
		ITrip trip = mainActivity.getTrip();
		if (currentScreen != null)
			currentScreen.updateTrip(trip);
		navRenderer.refresh();
	}

	/**
	 * Sets active before touching any screen. The navigator takes precedence over the route list
	 * (mode 5) and the look-ahead screen (mode 1000). Only the navigator branch skips a null trip,
	 * and the look-ahead branch sends no location info.
	 */
	public void onGpsLost() {
		ITrip trip = mainActivity.getTrip();
		
		active = true;
		if (navigatorScreen != null) {
			LogHelper.Logger.debug(this, "show gps alert");
			LocationInfoLauncher.sendData(AddressFormatter.toGpsPosition(null));
			if(trip != null) {
			    navigatorScreen.showTrip(trip, (byte) 0);
			    navigatorScreen.refresh();
			}
		} else if (currentMode == 5 && routeListScreen != null) {
			LocationInfoLauncher.sendData(AddressFormatter.toGpsPosition(null));
			routeListScreen.showTrip(trip, (byte) 0);
		} else if (currentMode == 1000 && maneuverLookAheadScreen != null) {
			maneuverLookAheadScreen.showTrip(trip, (byte)0);
		}
	}

	/**
	 * Leaves the route type selector (mode 111) alone and cancels an open detour (mode 7). In any
	 * other case, a blocking alert stops the trip session and finishes the alert activities;
	 * otherwise the traffic incident and location info activities are closed. Blocking is then set
	 * before refreshView runs.
	 */
	public void dismissOverlay() {
		if (currentMode == 111 && routeTypeSelectorScreen != null) {
			return;
		} else if (currentMode == 7 && detourScreen != null) {
			detourScreen.cancel();
			return;
		} else {
			// Remove a blocking dialog
			if ( isDialogBlocking() ) {
				mainActivity.getNavTripSession().setStopped(true);
				AppGlobalState.sharedHelper.finishAllOf(AlertDialogActivity.class);
		    } else {
		        // Remove non-blocking detail activity
	            AppGlobalState.sharedHelper.finishAllOf(TrafficIncidentActivity.class);
	            LocationInfoLauncher.finishActive();
	        }
			mainActivity.setBlocking(true);
			refreshView();
		}
	}

	/**
	 * Switches to the view for the session's view mode unless an early exit applies. The exits
	 * are: mode 13 or a truck trip, a detour-compare selector in mode 111, mode 7, or a list or
	 * dashboard look-ahead already showing the current maneuver.
	 */
	public void onManeuverChanged() {
		final ITrip trip = mainActivity.getTrip();
		if (currentMode == 13
				|| TripUtils.isTruckVehicle(trip)) {
			return;
		}

		if (currentMode == 111
                && (mainActivity. getNavTripSession().getRouteMode() == SelectorMode.DETOUR_COMPARE || 
                mainActivity.getNavTripSession().getRouteMode() == SelectorMode.DETOUR_COMPARE_LIST)) {
            return;
        }

		if (currentMode == 7) {
			return;
		}
		
		ViewMode mode = mainActivity.getNavTripSession().getViewMode();
		if (
			(mode == ViewMode.ListView || mode == ViewMode.Dashboard) && 
			currentMode == 1000 &&
				(maneuverLookAheadScreen != null &&
				trip != null && 
				trip.getNavigationState() != null && 
				maneuverLookAheadScreen.getIndex() == trip.getNavigationState().getCurrManeuverNumber())) {
			LogHelper.Logger.debug("this", "Ignore maneuver change event");
			return;
		}
		
		// A route-selection selector only logs. Otherwise blocking is set and the target is 5 for
		// list view, 14 for dashboard, or 11 for either perspective; any other view mode changes
		// nothing further.
		if (currentMode == 111
                && (mainActivity. getNavTripSession().getRouteMode() == SelectorMode.SELECT_ROUTE || 
                mainActivity.getNavTripSession().getRouteMode() == SelectorMode.SELECT_ROUTE_LIST)) {
            LogHelper.Logger.debug("this", "Ignore maneuver change event");
        } else {
    		mainActivity.setBlocking(true);
    		if (mode == ViewMode.ListView) {
    			onNavAction(TripStepAction.ofReroute(currentMode,
    					(short) 5, mainActivity));
    		} else if (mode == ViewMode.Dashboard) {
    			onNavAction(TripStepAction.ofReroute(currentMode,
    					(short) 14, mainActivity));
    		} else if (mode == ViewMode.Perspective_2D
    				|| mode == ViewMode.Perspective_3D) {
    			onNavAction(TripStepAction.ofReroute(currentMode,
    					(short) 11, mainActivity));
    		}
        }
	}

	/**
	 * Follows the trip automatically, using the same overlay handling as dismissOverlay.
	 * Perspective views move to 11 unless already there. Other views move to the current
	 * maneuver's look-ahead screen unless it is already shown.
	 */
	public void onAutoAction() {
		ITrip trip = mainActivity.getTrip();
		if( currentMode == 13 || TripUtils.isTruckVehicle(trip) )
			return;

		ViewMode mode = mainActivity.getNavTripSession().getViewMode();
		
		if (currentMode == 111 && routeTypeSelectorScreen != null) {
			return;
		} else if (currentMode == 7 && detourScreen != null) {
			detourScreen.cancel();
			return;
		} else {
			// Remove a blocking dialog
			if ( isDialogBlocking() ) {
				mainActivity.getNavTripSession().setStopped(true);
				AppGlobalState.sharedHelper.finishAllOf(AlertDialogActivity.class);
		    } else {
		        // Remove non-blocking detail activity
	            AppGlobalState.sharedHelper.finishAllOf(TrafficIncidentActivity.class);
	            LocationInfoLauncher.finishActive();
	        }
			mainActivity.setBlocking(true);
			if( mode == ViewMode.Perspective_2D ||
				mode == ViewMode.Perspective_3D ) {
				if( currentMode != 11 ) {
					LogHelper.Logger.debug("ACTION", "autoAction CURRENT_SHOWING_NAVIGATOR");
					onNavAction(TripStepAction.ofReroute(currentMode, (short) 11, mainActivity));
				}
			} else if( (currentMode != 1000 && trip != null && trip.getNavigationState() != null) ||
					(currentMode == 1000 && maneuverLookAheadScreen != null && 
							(trip != null 
								&& trip.getNavigationState() != null 
								&& maneuverLookAheadScreen.getIndex() != trip.getNavigationState().getCurrManeuverNumber()))) {
				LogHelper.Logger.debug("ACTION", "autoAction CURRENT_SHOWING_MANEUVER");
				int index = trip.getNavigationState().getCurrManeuverNumber();
				
				// maneuver screens are addressed as 1000 + maneuver number
				if (index < 0) index = 0;
				// For example, maneuver 4 gives 1004, and a negative number such as -1 is clamped
				// first and gives 1000.
				index += 1000;
				
				onNavAction(TripStepAction.ofReroute(currentMode, (short) index, mainActivity));
			}
		}
	}

	/**
	 * Resets navView margins to zero, then picks the pedestrian, dashboard or GL navigator in that
	 * order of precedence. It then calls the subclass initViews and finishes any open route option
	 * activities.
	 */
	public void onRouteOptionsClosed() {
		if (navView != null) {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)navView.getLayoutParams();
            flp.setMargins(0, 0, 0, 0);
	        navView.requestLayout();
	    }
		if (currentMode == 13
				|| TripUtils.isTruckVehicle(mainActivity.getTrip())) {
			showPedNavigator();
		}else if (mainActivity.getNavSession().isRouteSet()) {
			showDashboardNavigator();
		} else {
			showGlNavigator();
		}
		initViews();
		AppGlobalState.sharedHelper.finishAllOf(RouteOptionActivity.class);
	}
	
	/**
	 * Marks the detour start on the navigator in modes 11 or 14, or on the route list in mode 5,
	 * and resumes the nav UI in every case.
	 */
	public  void startDetour() {
		if (navigatorScreen != null && (currentMode == 11 || currentMode == 14)) {
			navigatorScreen.setStartDetour();
		} else if (routeListScreen != null && currentMode == 5) {
			routeListScreen.setStartDetour();
		}
		getNavUi().resume();
	}
}
