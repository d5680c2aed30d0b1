/*
 * Keeps one field per kind of navigation screen, plus show methods that build or reuse a screen,
 * load the trip and pass the screen to the abstract showScreen a subclass provides.
 * computeScreenType turns the GL setting, the vehicle and the session's view mode into a mode
 * code. updateNavigator shows the navigator or route list for that code only when it differs from
 * getCurrentScreenType. The map NavView is created on first use and shared after that.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.model.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.view.DashboardNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.DetourScreen;
import com.jalnetec.app.atlasbook.navigation.view.GLNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.ManeuverLookAheadScreen;
import com.jalnetec.app.atlasbook.navigation.view.NavScreen;
import com.jalnetec.app.atlasbook.navigation.view.NavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PedNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PreviewListScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteListScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteSummaryScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteTypeSelectorScreen;
import com.jalnetec.app.atlasbook.navigation.view.UncertainGPSMapScreen;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.ui.nav.android.NavView;
import com.jalnetec.ui.nav.android.core.NavUi;
import com.jalnetec.ui.nav.android.core.ScreenPosition;

public abstract class NavScreenManager {
	
	/**
	 * Created on first call to getNavView; getMapView returns the same instance.
	 */
	protected NavView navView;
	protected AbsNavActivity activity;
	
	protected NavigatorScreen navigatorScreen;		// base class for dashboard, GL, Ped nav
	protected RouteSummaryScreen routeSummaryScreen;
	protected DetourScreen detourScreen;
	protected RouteTypeSelectorScreen routeTypeSelectorScreen;
	protected PreviewListScreen previewListScreen;
	protected UncertainGPSMapScreen uncertainGpsMapScreen;
	protected RouteListScreen routeListScreen;
	protected ManeuverLookAheadScreen maneuverLookAheadScreen;

	
	NavScreenManager(AbsNavActivity activity){
		this.activity = activity;
	}
	
	public void showPedestrianNavigator(){
		// A new pedestrian navigator is built each time, and the trip is loaded before it is
		// shown.
		navigatorScreen = new PedNavigatorScreen(activity);
		navigatorScreen.loadTrip(activity.getTrip());
		showScreen(navigatorScreen);

	}
	
	public void showRouteList(){
		routeListScreen = new RouteListScreen(activity, activity.getTrip());
		showScreen(routeListScreen);
	}
	
	public NavigatorScreen getNavigatorScreen(){
		return navigatorScreen;
	}
	
	protected abstract void showScreen(NavScreen screen);
	

	
	public void selectRouteSummaryItem(int which){
		// The summary is rebuilt before the selection, so the item is selected on the new screen.
		showRouteSummary();
		routeSummaryScreen.selectItem(which);
	}

	public void showUncertainGpsMap(GpsLocation location) {
		uncertainGpsMapScreen = new UncertainGPSMapScreen(
				activity, 
				location,
				activity.getTrip());
		showScreen(uncertainGpsMapScreen);
	}

	
	/**
	 * Reuses the route type selector when it already exists, otherwise creates and shows a new one.
	 */
	public void showRouteTypeSelector(GpsLocation location) {
		
		// An existing selector is reset and retargeted without showScreen, so the mode and history
		// stay as they are.
		if (routeTypeSelectorScreen != null){
			
			routeTypeSelectorScreen.reset();
			routeTypeSelectorScreen.setDestination(location);
		} else{
		
			// The activity must be a NavigationMainActivity or the cast throws.
			routeTypeSelectorScreen = new RouteTypeSelectorScreen(
						(NavigationMainActivity)activity, location);
			showScreen(routeTypeSelectorScreen);
			
			// initialize runs only after the selector has been switched in.
			routeTypeSelectorScreen.initialize();
		}
	}
	
	protected abstract short getCurrentScreenType();
	protected abstract NavUi getNavUi();
	
	public boolean shouldShowNavigator(){
		// Requires session status 6, 3 or 5, a trip with a navigation state, a vehicle that is not
		// a truck, and no initial route match.
		return 
				(activity.getNavSession().getStatus() == 6
				|| activity.getNavSession().getStatus() == 3
				|| activity.getNavSession().getStatus() == 5)
				&& ((activity.getTrip() != null)
				&& (activity.getTrip().getNavigationState() != null)
				&& (!TripUtils.isTruckVehicle(activity.getTrip())
				&& !activity.getTrip().getNavigationState().isInitialRouteMatch()));
	}
	
	protected NavView getNavView(){
		if (navView == null){
			navView = new NavView(activity);
		}
		return navView;
	}
	
	/**
	 * The view the navigation map is drawn in.
	 */
	public NavView getMapView() {
		return getNavView();
	}

	// screen types: 5 route list, 11 GL navigator, 13 pedestrian navigator, 14 dashboard navigator
	protected short computeScreenType() {
		short screenType;
		ViewMode currentMode = activity.getNavTripSession().getViewMode();
		
		
		if (activity.getNavSession().isGlDisabled()) {
			screenType = 14;
		} else if (TripUtils.isTruckVehicle(activity.getTrip())) {
			screenType = 13;
		} else {
			switch(currentMode) {
			case Dashboard:
				screenType = (short) ((shouldShowNavigator() 
						|| activity.getNavSession().isArrived()) 
						? 11 
						: 14);
				break;
			case Perspective_3D:
			case Perspective_2D:
				screenType = 11;
				break;
			case ListView:
				screenType = (short) ((shouldShowNavigator() ||
						activity.getNavSession().isArrived())? 
						11 : 5);
				break;
			default:
				screenType = -1;
				break;
			}
		}
		return screenType;
	}
	
	public void updateNavigator() {
		short screenType = computeScreenType();
		int currState = activity.getNavSession().getStatus();
		Logger.info(this, "createNewNavigator, mCurrShowing=" + getCurrentScreenType() + " screenType="+ screenType+ " Nav Status=" + currState);

		// Both positions reset to MIDDLE even when the method returns early below.
		activity.getNavTripSession().setPosition(ScreenPosition.MIDDLE);
		activity.getNavTripSession().setLastPosition(ScreenPosition.MIDDLE);
		switch (screenType) {
		case 14:
			if (getCurrentScreenType() != 14) {
				showDashboardNavigator();
			} else {
				// Each early return skips the title update, which runs only after a show or an
				// unmatched type.
				return;
			}
			break;
		case 13:
			if (getCurrentScreenType() != 13) {
				showPedNavigator();
			} else {
				return;
			}
			break;
		case 11:
			if (getCurrentScreenType() != 11) {
				showGlNavigator();
			} else {
				return;
			}
			break;
		case 5:
			if (getCurrentScreenType() != 5) {
				// Without a trip the route list is neither created nor shown.
				if (activity.getTrip() != null) {
					if (routeListScreen == null) {
						routeListScreen = new RouteListScreen(activity,
								activity.getTrip());
					} else {
						routeListScreen.updateTrip(activity.getTrip());
					}
					showScreen(routeListScreen);
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		activity.setTitle(AddressFormatter.formatTitle(activity));
	}
	
	public void showGlNavigator(){
		// An existing GL navigator is reused; any other navigator is replaced.
		if (!(navigatorScreen instanceof GLNavigatorScreen)){
			navigatorScreen = new GLNavigatorScreen(activity);
		}
		// The screen shows only after navigation has started and the first fix is done; otherwise
		// it is created but not shown.
		if (activity.getTrip() != null
				&& activity.getNavSession().isNavigationStarted()
				&& activity.getTrip().getNavigationState() != null
				&& activity.getTrip().getNavigationState().isFirstFixDone()){
		
			navigatorScreen.loadTrip(activity.getTrip());
			showScreen(navigatorScreen);
		} 
		if (activity.getNavSession().isRecalculating() 
				&& navigatorScreen != null 
				&& navigatorScreen.isFooterShown()){
			
			// During recalculation the footer panel is shown again if the navigator reports it
			// shown.
			navigatorScreen.showFooterPanel();
		}

		
	}
	
	public void showPedNavigator(){
		
		if (!(navigatorScreen instanceof PedNavigatorScreen)){
			navigatorScreen = new PedNavigatorScreen(activity);
		}

		// Same show conditions as the GL navigator, but there is no footer step.
		if (activity.getTrip() != null
				&& activity.getNavSession().isNavigationStarted()
				&& activity.getTrip().getNavigationState() != null
				&& activity.getTrip().getNavigationState().isFirstFixDone()){
			navigatorScreen.loadTrip(activity.getTrip());
			showScreen(navigatorScreen);
		} 
	}
	
	public void showDashboardNavigator(){
		if (!(navigatorScreen instanceof DashboardNavigatorScreen)){
			navigatorScreen = new DashboardNavigatorScreen(activity);
		}

		if (activity.getTrip() != null
				&& activity.getNavSession().isNavigationStarted()
				&& activity.getTrip().getNavigationState() != null
				&& activity.getTrip().getNavigationState().isFirstFixDone()){
			navigatorScreen.loadTrip(activity.getTrip());
			showScreen(navigatorScreen);
		} 
		if (activity.getNavSession().isRecalculating() 
				&& navigatorScreen != null 
				&& navigatorScreen.isFooterShown()){
			
			navigatorScreen.showFooterPanel();
		}
	}

	public void showPreviewList() {
		if (previewListScreen != null)
			previewListScreen = null; 
		// A new preview list is built on every call.
		previewListScreen = new PreviewListScreen(
				activity,
				activity.getTrip());
		showScreen(previewListScreen);
	}

	public void showRouteSummary() {
		routeSummaryScreen = new RouteSummaryScreen(
				activity, 
				activity.getTrip());
		showScreen(routeSummaryScreen);
	}
	

	public RouteTypeSelectorScreen getRouteTypeSelector() {
		return routeTypeSelectorScreen != null ? routeTypeSelectorScreen : null;
	}

	public void showDetour() {
		// The activity must be a NavigationMainActivity or the cast throws.
		detourScreen = new DetourScreen((NavigationMainActivity)activity);
		showScreen(detourScreen);
	}

	public void showNavigatorForMode(){
		ViewMode currentMode = activity.getNavTripSession().getViewMode();

		
			// Truck trips always get a new pedestrian navigator.
			if (TripUtils.isTruckVehicle(activity.getTrip())) {
				showPedestrianNavigator();
			} else{
				// An existing navigator of any kind is reused as is. Only when none exists does
				// the view mode pick the route list, a dashboard, or a GL navigator for every
				// other mode.
				if (navigatorScreen == null){
						switch (currentMode) {
						case ListView:
							showRouteList();
							return;
						case Dashboard:
							navigatorScreen = new DashboardNavigatorScreen(activity);
							break;
						default:
							navigatorScreen = new GLNavigatorScreen(activity);
							break;
					}
				}
				navigatorScreen.loadTrip(activity.getTrip());
				showScreen(navigatorScreen);
			}
		
	}
	
}
