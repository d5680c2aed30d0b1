/*
 * Decides which navigation screen fills the activity. It builds a root container with the map view
 * at index 0 and an animation layer above it, and once a screen is swapped in, that screen sits at
 * index 1 beneath the layer. Screen changes come from onNavAction, handleBackKey, refreshView and
 * showCurrentView, and all of them end in switchScreen. switchScreen sets the mode code, releases
 * screens of other modes and pushes the code onto screenHistory. It then swaps the view at once,
 * or sets pendingSwap so the swap waits until the nav UI reports ready. Subclasses supply the nav
 * UI, the screen view hook and the change callback.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.model.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.util.ScreenHistory;
import com.jalnetec.app.atlasbook.navigation.view.AnimationHelperLayer;
import com.jalnetec.app.atlasbook.navigation.view.DashboardNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.DetourScreen;
import com.jalnetec.app.atlasbook.navigation.view.GLNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.ManeuverLookAheadScreen;
import com.jalnetec.app.atlasbook.navigation.view.NavScreen;
import com.jalnetec.app.atlasbook.navigation.view.NavigationRootScreen;
import com.jalnetec.app.atlasbook.navigation.view.NavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PedNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PreviewListScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteListScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteSummaryScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteTypeSelectorScreen;
import com.jalnetec.app.atlasbook.navigation.view.UncertainGPSMapScreen;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.nav.android.core.NavUi;

public abstract class AbstractNavController extends NavScreenManager{
	
	/**
	 * Child 0 is the map view and the animation layer stays last; the swap runner removes and
	 * inserts the shown screen at index 1.
	 */
	protected FrameLayout screenContainer;

	protected AnimationHelperLayer animationLayer;
	
	
	/**
	 * This class only reads it: the swap runner releases it whenever the new mode fails
	 * needsGlView.
	 */
	protected NavUi navRenderer;
	
	/**
	 * Stack of mode codes whose top is normally the mode shown; the navigator modes 11, 13 and 14
	 * clear it before pushing, so back navigation cannot return below them.
	 */
	protected ScreenHistory screenHistory;
	

	/**
	 * Last screen given to switchScreen; the swap runner inserts this object into the container.
	 */
	protected NavScreen currentScreen;
	// screen type shown: 1 route summary, 5 route list, 6 preview list, 7 detour, 8 uncertain GPS map,
	// 11 GL navigator, 13 pedestrian navigator, 14 dashboard navigator, 111 route type selector, 1000+ look-ahead
	protected short currentMode = -1;
	protected boolean active = false;
	/**
	 * Set when switchScreen defers the swap. While it is true, onNavAction drops every action;
	 * NavStateCallback clears it after posting swapRunnable.
	 */
	protected boolean pendingSwap = false;
	
	protected Runnable swapRunnable = new NavViewSwapRunner(this);

	    
	
	/**
	 * Views are built during construction, so the activity field must already be set by the
	 * superclass constructor before initViews runs.
	 */
	AbstractNavController(AbsNavActivity activity){
		super(activity);
		initViews();
	}
	
	private void initViews(){
		screenHistory = new ScreenHistory((byte) 0);
		screenContainer = new NavigationRootScreen(activity);
		animationLayer = new AnimationHelperLayer(activity);
		animationLayer.setOnAnimationEndListener(new NavAnimationEndListener(this));
		
		activity.setContentView(screenContainer, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		// setup navView
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		
		// Added first so the map stays at index 0, under every screen and under the animation
		// layer added next.
		screenContainer.addView(getNavView(), lp);
		
		// setup animationLayer
		screenContainer.addView(animationLayer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
	}
	
	/**
	 * Makes screen current. The mode is derived from the screen's class, and a screen of none of
	 * the listed classes keeps the previous mode, which is then pushed again.
	 */
	private void switchScreen(NavScreen screen, boolean addToHistory, boolean useAnimation, boolean forward){
		
		currentScreen = screen;

		if (useAnimation){
			animationLayer.setVisibility(View.VISIBLE);
			// The outgoing view at index 1 is handed to the layer before the container changes
			// below.
			animationLayer.setOutView(screenContainer.getChildAt(1), true);
		}
		
		// set current screen not to handle GL event
		if (currentMode == 8 && uncertainGpsMapScreen != null){
			// Leaving the uncertain GPS map stops its GL event handling whatever the target; its
			// release follows further down.
			uncertainGpsMapScreen.disableGlEvents();
		};
		
		// Read before the history is cleared or pushed below.
		short previousMode = screenHistory.peek();
		
		// get new mode
		if (screen instanceof GLNavigatorScreen){
			// Navigator modes clear the history first, so after the push below the history holds
			// only this mode.
			screenHistory.clear();
			currentMode = 11;
			
		} else if (screen instanceof PedNavigatorScreen){
			screenHistory.clear();
			currentMode = 13;
		} else if (screen instanceof DashboardNavigatorScreen){
			screenHistory.clear();
			currentMode = 14;
		} else if (screen instanceof RouteSummaryScreen){
			currentMode = 1;
		} else if (screen instanceof RouteListScreen){
			if (activity.getNavTripSession().getViewMode() 
					== ViewMode.ListView){
				// The route list clears history only in list view, where computeScreenType picks
				// mode 5 in place of a navigator.
				screenHistory.clear();
			}
			currentMode = 5;
		} else if (screen instanceof PreviewListScreen){
			currentMode = 6;
		} else if (screen instanceof ManeuverLookAheadScreen){
			// Stored as plain 1000; getCurrentScreenType adds the maneuver index when asked.
			currentMode = 1000;
		} else if (screen instanceof RouteTypeSelectorScreen){
			currentMode = 111;
		} else if (screen instanceof DetourScreen){
			currentMode = 7;
		} else if (screen instanceof UncertainGPSMapScreen){
			((UncertainGPSMapScreen) screen).enableGlEvents();
			currentMode = 8;
		}

		// update screen
		if (currentMode != 11
				&& currentMode != 13
				&& currentMode != 14){
			
			// Navigator modes skip the subclass callback; every other mode triggers it.
			onScreenChanged();
		} 
		
		if (currentMode != 5){
			// The route list is dropped without release, unlike the screens handled below.
			routeListScreen = null;
		}
		
		if (currentMode != 111){
			if (routeTypeSelectorScreen != null){
				// The selector is cancelled before release whenever another mode takes over.
				routeTypeSelectorScreen.cancel();
				routeTypeSelectorScreen.release();
			}
			routeTypeSelectorScreen = null;
		}
		
		if (currentMode != 1){
			if (routeSummaryScreen != null){
				routeSummaryScreen.release();
			}
			routeSummaryScreen = null;
		}
		
		if (currentMode != 8){
			if (uncertainGpsMapScreen != null){
				uncertainGpsMapScreen.release();
			}
			uncertainGpsMapScreen = null;

		}
		
		
			setScreenView((View)screen, false);
		
		screenHistory.push(currentMode);
		// The session is told the new mode after the history push.
		activity.getNavTripSession().setCurrentScreen(currentMode);
		
		if (useAnimation){
			animationLayer.setInView((View)screen, false);
			
			// show animation
			if (forward){
				animationLayer.playForwardAnimation();
			} else{
				animationLayer.playBackwardAnimation();
			}
		}

		// Swap now unless a navigator must wait for the nav UI; in that case NavStateCallback
		// posts swapRunnable once the UI reports ready.
		if (needsGlRefresh(previousMode)){
			// swap later, once the nav UI is ready
			pendingSwap = true;
		} else{
			swapRunnable.run();
		}
		
		activity.getActionBar().show();
	}
	
	
	/**
	 * Whether the screen swap has to wait until the nav UI is ready.
	 */
	private boolean needsGlRefresh(short prevMode){
		// Conditions run left to right, so getNavUi is reached only for a NavigatorScreen with GL
		// allowed.
		return currentScreen instanceof NavigatorScreen 
				&& isGlNavAllowed()
				&& !getNavUi().getState().isReady();
	}
	
	private void addScreen(NavScreen screen){
		showScreen(screen);
	}
	
	/**
	 * True for mode 11 and every look-ahead code from 1000 up; for example, mode 13 gives false,
	 * so the swap runner releases the renderer.
	 */
	boolean needsGlView(){
		Logger.error("MODE", "needGLView " + currentMode);

		return currentMode == 11
				// look-ahead screens
				|| currentMode >= 1000;
	}

	public abstract void onScreenChanged();
	
	
	public boolean isActive(){
		return active;
	}

	
	/**
	 * False when the session's profile has no nav preference. Otherwise every check must pass:
	 * vehicle type not 3, view mode 3D or 2D, GL not disabled, session status not 4, and the
	 * "NMAP" feature enabled.
	 */
	protected boolean isGlNavAllowed(){
		boolean result = false;
		NavPreference pref = AppContext.getInstance(activity).getPreferences().getNavPreference(activity.getNavSession().getProfileId());
		if (pref != null){
			result = pref.getVehicleType() != 3;

			ViewMode mode = activity.getNavTripSession().getViewMode();
			result = result && (mode == ViewMode.Perspective_3D || mode == ViewMode.Perspective_2D)
					&& !activity.getNavSession().isGlDisabled()
					&& activity.getNavSession().getStatus() != 4
					&& AppContext.getInstance().getFeatures().isEnabled("NMAP");
		}
		return result;
	}
	
	
	public void showNavigatorForPerspective(){
		// This local ViewMode shadows the field, so the field is reached through this.currentMode
		// below.
		ViewMode currentMode = activity.getNavTripSession().getViewMode();
		switch (currentMode) {
		case ListView:
			// List view does not build a navigator here; it sends an action towards mode 5 through
			// the normal action filters.
			onNavAction(TripStepAction.ofReroute(this.currentMode, (short) 5, activity));
			break;
		case Perspective_3D:
			if (this.currentMode != 11){
				// A new GL navigator is built only when mode 11 is not already shown; otherwise
				// the existing one just switches mode.
				navigatorScreen = new GLNavigatorScreen(activity, activity.getTrip());
				showScreen(navigatorScreen);
			}
			((GLNavigatorScreen) navigatorScreen).switchMode(activity.getTrip());
			break;
		case Perspective_2D:
			if (this.currentMode != 11){
				navigatorScreen = new GLNavigatorScreen(activity, activity.getTrip());
				showScreen(navigatorScreen);
			}
			((GLNavigatorScreen) navigatorScreen).switchMode(activity.getTrip());
			break;
		case Dashboard:
			if (this.currentMode != 14){
				navigatorScreen = new DashboardNavigatorScreen(activity, activity.getTrip());
				showScreen(navigatorScreen);
			}
			navigatorScreen.switchMode(activity.getTrip());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false only in the status 1 branch, when neither a route summary nor a preview list
	 * lies beneath the top mode; every other branch returns true. For example, with history 6 then
	 * 1 on top, popping 1 leaves 6, so a new preview list shows.
	 */
	public boolean handleBackKey(){
		boolean result = true;
		ITrip trip = activity.getTrip();
		if (activity.getNavSession().getStatus() == 1) {
			// move from back to current screen
			short lastScreen = screenHistory.pop();
			if (screenHistory.peek() == 1) {
				routeSummaryScreen = new RouteSummaryScreen(activity, trip);
				addScreen(routeSummaryScreen);
			}else if (screenHistory.peek() == 6) {
				previewListScreen = new PreviewListScreen(activity, trip);
				addScreen(previewListScreen);
			} else {
				// Puts the popped mode back so the history is unchanged while the session stops.
				screenHistory.push(lastScreen);
				NavigationSessionManager.getInstance().stopRunningSession(activity, ConfirmStopAction.NOT_EXIT);
				result = false;
			}
		} else if (currentMode == 111) {
			// In the route type selector, back cancels the selection first; the session status
			// then decides between stopping without exit, stopping with exit, or restoring the
			// previous view.
			activity.getNavSession().cancelRouteSelection();
			if (activity.getNavSession().getStatus() == 3) {
				NavigationSessionManager mgr = NavigationSessionManager.getInstance(); 
				mgr.stopRunningSession(activity, ConfirmStopAction.NOT_EXIT);
			} else if (activity.getNavSession().getStatus() == 8) {
				NavigationSessionManager mgr = NavigationSessionManager.getInstance(); 
				mgr.stopRunningSession(activity, ConfirmStopAction.EXIT_NAV);
			} else{
				showCurrentView();
			}
		} else if (currentMode == 1 && activity.getNavSession().getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING) {
			// during a voice call, leave the route summary
			returnToMainScreen();
		} else if (currentMode == 8
				&& activity.getNavSession().getStatus() == 4){
			// On the uncertain GPS map with session status 4, back stops the session without
			// exiting.
			NavigationSessionManager.getInstance().stopRunningSession(activity, ConfirmStopAction.NOT_EXIT);
		} else if (TripUtils.isTruckVehicle(trip) && currentMode != 13) {
			// Truck trips rebuild from computeScreenType unless the pedestrian navigator already
			// shows.
			refreshView();
		}else {
			Logger.info(this, "onKeyDown show view " + screenHistory.toString());
			showCurrentView();
		}
		return result;
	}
	
	/**
	 * A navigator mode first tries resumeIfNeeded and stops if it succeeds. Otherwise the top mode
	 * is popped and the screen for the mode beneath is shown; that show pushes its own mode again.
	 */
	public void showCurrentView() {
		// if we are in nav, just resume the screen.
		if ((currentMode == 11
				|| currentMode == 13 
				|| currentMode == 14)
				&& navigatorScreen != null) {
			if (navigatorScreen.resumeIfNeeded(activity.getTrip())) {
				return;
			}
			
		}


		// restore last screen
		short prevMode = screenHistory.pop();
		if ((screenHistory.peek() == 11
				|| screenHistory.peek() == 13
				|| screenHistory.peek() == 14
				|| screenHistory.peek() == 1000
		)) {
			
			// Look-ahead codes also return to a navigator instead of rebuilding the look-ahead
			// screen.
			showNavigatorForMode();
		} else if (screenHistory.peek() == 1) {
			showRouteSummary();
		} else if (screenHistory.peek() == 5) {
			showRouteList();
		} else if (screenHistory.peek() == 6) {
			showPreviewList();
		} else if (screenHistory.peek() == 111) {
			showRouteTypeSelector((GpsLocation) AppContext.getInstance().getSearchManager().getSelectedLocation());
		} else if (screenHistory.peek() == 7) {
			showDetour();
		} else {
			// Nothing known lies beneath, so the popped mode is restored after asking to leave.
			returnToMainScreen();
			screenHistory.push(prevMode);
		}
	}

	/**
	 * With a trip and any mode but 6, a confirm action already at EXIT_NAV is reset to NOT_EXIT;
	 * otherwise the user is asked to confirm exit. Mode 6 always exits. Mode 111 exits only
	 * without a trip, and other modes without a trip do nothing.
	 */
	public void returnToMainScreen() {

		if (activity.getTrip() != null
				&& currentMode != 6){
			if (activity.getNavTripSession().getConfirmStopAction() 
					== ConfirmStopAction.EXIT_NAV) {
				activity.getNavTripSession().setConfirmStopAction(ConfirmStopAction.NOT_EXIT);
			} else{
				activity.confirmExitNav();
			}
		} else if (currentMode == 6
				|| currentMode == 111) {
			activity.exitNavigation();
		}		
	}

	/**
	 * Does nothing on an empty history or when the top already equals the computed type. Otherwise
	 * the history becomes the target with currentMode above it, and showCurrentView pops
	 * currentMode. For example, top 5 and target 11 gives history 11 then 5; popping 5 leaves 11,
	 * so showNavigatorForMode runs. A navigator that resumes returns early instead.
	 */
	public void refreshView() {
		if (screenHistory == null || screenHistory.isEmpty()) {
			return;
		}

		short screenType = computeScreenType();
		Logger.info(this, "show view = "	+ screenType);
		if (screenHistory.peek() != screenType) {
			screenHistory.clear();
			
			screenHistory.push(screenType);
			screenHistory.push(currentMode);
			showCurrentView();
		}
	}
	
	public NavigationRootScreen getRootScreen(){
		// The container is created as a NavigationRootScreen in initViews.
		return (NavigationRootScreen) screenContainer;
	}
	
	
	
	public abstract void setScreenView(View screen, boolean disableAnimation);
	

	/**
	 * Drops the action while a swap is pending, after arrival, while recalculating (unless the
	 * target is 1, 11, 13 or 14), while the nav UI is busy, when the target is -100, or when it
	 * equals the current screen type.
	 */
	public void onNavAction(TripStepAction a){
		Logger.info("ACTION", a.toString());
		if (pendingSwap){
			// ignore when GL is about to swap
			return;
		}
		if (activity.getNavSession().isArrived()){
			// not handle other action if arrive destination
			Logger.info("ACTION", "return action for arrived!!");
			return;
		}
		
		if (activity.getNavSession().isRecalculating() 
				&& a.getTo() != 1
				&& a.getTo() != 11
				&& a.getTo() != 13
				&& a.getTo() != 14
				) {
			// not handle other action if re-calculating route
			Logger.info("ACTION", "return action for recalc!!");
			return;
		}
			
		// The && binds first, so a null nav UI skips only the busy test, and the other two tests
		// still apply.
		if (getNavUi() != null && getNavUi().getState().isBusy()
				|| a.getTo() == getCurrentScreenType() || a.getTo() == -100){
			// ignore the action when the nav UI is busy or the target screen is already shown
			return;
		}

		

		

		
		NavScreen toView = null;
		
		switch(a.getTo()) {
		case -100:
			return;
		case 14:
			navigatorScreen = new DashboardNavigatorScreen(activity, activity.getTrip());
			toView = navigatorScreen;
			break;
		case 13:
			navigatorScreen = new PedNavigatorScreen(activity, activity.getTrip());
			toView = navigatorScreen;
			break;
		case 11:
			navigatorScreen = new GLNavigatorScreen(activity, activity.getTrip());
			toView = navigatorScreen;
			break;
		case 1:
			routeSummaryScreen = new RouteSummaryScreen(
					AbstractNavController.this.activity, 
					AbstractNavController.this.activity.getTrip());
			toView = routeSummaryScreen;
			break;
		case 5:
			
			// The route list is the one screen reused; it takes the current trip in place of a
			// rebuild.
			if (routeListScreen == null){
				routeListScreen = new RouteListScreen(activity, activity.getTrip());
			} else{
				routeListScreen.updateTrip(activity.getTrip());
			}
			toView = routeListScreen;
			break;
		case 6:
			previewListScreen = new PreviewListScreen(
					AbstractNavController.this.activity,
					AbstractNavController.this.activity.getTrip());
			toView = previewListScreen;
			break;
			default:
				// for look ahead screen
				if (a.getTo() >= 1000){
					
					// The maneuver index is the target minus 1000, so 1003 gives index 3, and
					// getCurrentScreenType later reports 1003, which filters a repeat of the same
					// action.
					maneuverLookAheadScreen = new ManeuverLookAheadScreen(
							AbstractNavController.this.activity, 
							AbstractNavController.this.activity.getTrip(),
							a.getTo() - 1000);
					toView = maneuverLookAheadScreen;	
				}
				break;
		}
		
		Logger.info("ForwardAction", "a.needAddToHistory() = " + a.isValid());

		if (toView != null && !a.isValid()){
			// An invalid action pops the current mode before switching, so back skips it.
			screenHistory.pop();		// remove current screen for the previous screen is no longer valid
		}

		// Targets with no case, such as 7 or 8, build no view and leave the nav UI and history
		// untouched.
		if (toView != null){
			if (getNavUi() != null && a.isDirectional()){
				// The nav UI is paused during an animated switch; the listener registered on the
				// animation layer resumes it.
				getNavUi().pause();
			}
			// isDirectional turns the animation on and isForward picks its direction.
			switchScreen(toView, a.isValid(),  a.isDirectional(), a.isForward());
		}
	}
	
	/**
	 * The view mode changed: the renderer takes the trip's route again and the navigator of the
	 * new mode shows.
	 */
	public void startNewRoute() {
		if (getNavUi() != null) {
			// Controllers whose getNavUi returns null only switch the navigator.
			getNavUi().setRoute(activity.getTrip(), null);
		}
		showNavigatorForPerspective();
	}

	@Override
	public void showScreen(NavScreen screen){
		// Animates only when leaving the uncertain GPS map (mode 8), and always backward.
		switchScreen(screen, true, currentMode == 8, false);
	}
	
	@Override
	public short getCurrentScreenType() {
		// For look-ahead the code is 1000 plus the maneuver index; without a look-ahead screen it
		// logs and returns 1000.
		short result = currentMode;
		if (currentMode == 1000){
			if (maneuverLookAheadScreen != null){
				result = (short) (currentMode + maneuverLookAheadScreen.getManeuverIndex());
			} else{
				Logger.error(this, "mManeuverLookAheardView is null!!!");
			}
		}
		return result;
	}
	

}
