/*
 * Drives the navigation screens of the main activity. It chooses a screen type through
 * computeScreenType, then creates or reuses the navigator, route-list, detour and selector
 * screens. It forwards lifecycle, trip-update, menu and call events to whichever of those screens
 * exist. A single NavUi renderer is built lazily from camera profiles in the app config and shared
 * by every caller. glScreenCreated gates the first GL navigator and the screen choice made on the
 * next on-route update. onStop saves the renderer state, and onResume restores it for a
 * resume_if_any start.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Menu;
import android.view.View;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.config.CameraProfile;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AtlasBookConfig;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationConstants;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.util.ScreenHistory;
import com.jalnetec.app.atlasbook.navigation.view.DashboardNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.DetourScreen;
import com.jalnetec.app.atlasbook.navigation.view.GLNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.PedNavigatorScreen;
import com.jalnetec.app.atlasbook.navigation.view.RouteListScreen;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.SpeedLimitsState;
import com.jalnetec.ui.nav.android.core.NavUi;
import com.jalnetec.ui.nav.android.core.NavUiCallback;
import com.jalnetec.ui.nav.android.navui.CameraMode;
import com.jalnetec.ui.nav.android.navui.MainMenuHost;
import com.jalnetec.ui.nav.android.navui.NavUiSettings;
import com.jalnetec.ui.nav.android.navui.NavUiState;

public class NavigationStateController extends NavigationActionHandler implements LifecycleListener, ScreenEventListener {

	/**
	 * Last decoded speed-limit sign. It is recycled before each new decode and by reportTripStats,
	 * so a caller must not keep it across those calls.
	 */
	private Bitmap signBitmap;
	
	NavigationMainActivity mainActivity;
	/**
	 * Set once showNavigatorScreen has built the GL navigator, and while set it blocks a second
	 * build. onNavigationUpdate clears it on the first on-route update, so its screen-choosing
	 * branch runs once per build.
	 */
	private boolean glScreenCreated = false;

	private NavUiCallback listener = null;
	
	public NavigationStateController(AbsNavActivity navigationMainActivity) {
		super(navigationMainActivity);
		// The cast accepts only a NavigationMainActivity despite the wider parameter type; any
		// other activity throws ClassCastException here.
		mainActivity = (NavigationMainActivity) navigationMainActivity;
		listener = new NavStateCallback(this);
	}

	@Override
	public void onDismissDialogs() {
        refreshView();
	}

    /**
     * Frees the bitmap's pixels at most once and drops the reference, so the next
     * getSpeedLimitSignBitmap call decodes a fresh bitmap.
     */
    private void recycleSignBitmap() {
        if (signBitmap != null && !signBitmap.isRecycled()) {
        	signBitmap.recycle();
        }
        signBitmap = null;
    }

	/**
	 * Destroys the detour screen but keeps the reference; resetDetour clears the field after
	 * calling this.
	 */
	public void stopDetour(boolean clearRoute) {
		if (detourScreen != null) {
			detourScreen.destroy();
		}
	}

    /**
     * Creates the detour screen on first use. The same instance is returned until reset or
     * resetDetour sets the field back to null.
     */
    public DetourScreen getDetourScreen() {
        if (detourScreen == null) {
            detourScreen = new DetourScreen(mainActivity);
        }
        return detourScreen;
    }

    /**
     * Decides from the start intent's action whether the GL navigator may show. The answer is
     * false when GL navigation is not allowed, or when the action is plan_trip or plan_trip_map.
     * For resume_if_any with a last screen other than 11, it is true only if that screen is 1000
     * or above. Every other case is true, including a null intent or action. For example,
     * resume_if_any with last screen 5 gives false, with 1000 gives true, and with 11 falls
     * through to true.
     */
    private boolean shouldShowGlNavigator() {
        boolean result = false;
        // No need to show gl nav screen if it is not allowed.
        if(!isGlNavAllowed()) {
        	return result;
        }
        
        Intent startIntent = mainActivity.getIntent();
        String nextScreen = null;

        if (startIntent != null) {
            nextScreen = startIntent.getAction();
        }

        if (nextScreen != null) {
            // do not show navigator if exit nav from plan trip
            if (nextScreen.equals("plan_trip") || nextScreen.equals("plan_trip_map")) {
                return result;

            } else if (nextScreen.equals("resume_if_any") && mainActivity.getNavTripSession().getLastScreen() != 11) {
                if (mainActivity.getNavTripSession().getLastScreen() >= 1000) {
                	result = true;
                }
                return result;

            }
        }

        return true;
    }

	/**
	 * True only while the current screen type is 11 or 1000 and one more condition holds: either
	 * the renderer reports guidance ready, or neither a route list nor a preview is pending. Any
	 * other screen type gives false.
	 */
	private boolean isGuidanceReady() {
		boolean result = false;
		short currentScreen = this.getCurrentScreenType();
		final NavUiState guidance = getNavUi().getState();
		if (currentScreen == 11 || currentScreen == 1000) {
			if (guidance.isGuidanceReady()) {
				result = true;

			} else if (!guidance.isRouteListPending() && !guidance.isPreviewPending()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Show a GLNavigatorScreen
	 */
	private void showNavigatorScreen() {
		final ITrip trip = mainActivity.getTrip();

		// Does nothing if a GL screen was already built, if any navigator screen exists, or if the
		// call state is TIME_OUT_AND_VOICE_CALLING. The flag set at the end stops a second build.
		if (glScreenCreated || mainActivity.getNavSession().getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING || navigatorScreen != null) {
			return;
		}
		navigatorScreen = new GLNavigatorScreen(mainActivity, trip);
		showScreen(navigatorScreen);
		((GLNavigatorScreen) navigatorScreen).startGuidance(trip);
		glScreenCreated = true;
	}

	/**
	 * Fills the renderer settings with font and icon paths, display info and one camera per
	 * CameraMode. Each camera comes from getGeoTile(row, n), where n = 1 feeds the landscape mode
	 * and n = 0 the portrait one. Some modes share a row: MJO reuses row 1 like ECM_MIDDLE, and
	 * START_UP reuses row 3 like VECTOR_2D.
	 */
	private NavUiSettings buildRenderSettings() {
		NavUiSettings navUiBuilder = new NavUiSettings();

		navUiBuilder.setFontPath(NavigationConstants.fontPath);

		navUiBuilder.setIconPath(NavigationConstants.iconPath);

		navUiBuilder.setDisplayInfo(AppContext.getInstance().getDeviceInfo().getDisplayInfo());

		AtlasBookConfig abconfig = AppContext.getInstance().getConfig();

		CameraProfile cfg = abconfig.getGeoTile(0, 1);
		navUiBuilder.setCameraConfig(CameraMode.ECM_MIN_LANDSCAPE, toRenderConfig(cfg));
		cfg = abconfig.getGeoTile(0, 0);
		navUiBuilder.setCameraConfig(CameraMode.ECM_MIN_PORTRAIT, toRenderConfig(cfg));


		cfg = abconfig.getGeoTile(1, 1);
		navUiBuilder.setCameraConfig(CameraMode.ECM_MIDDLE_LANDSCAPE, toRenderConfig(cfg));
		cfg = abconfig.getGeoTile(1, 0);
		navUiBuilder.setCameraConfig(CameraMode.ECM_MIDDLE_PORTRAIT, toRenderConfig(cfg));

		cfg = abconfig.getGeoTile(2, 1);
		navUiBuilder.setCameraConfig(CameraMode.ECM_MAX_LANDSCAPE, toRenderConfig(cfg));
		cfg = abconfig.getGeoTile(2, 0);
		navUiBuilder.setCameraConfig(CameraMode.ECM_MAX_PORTRAIT, toRenderConfig(cfg));

		cfg = abconfig.getGeoTile(1, 1);
		navUiBuilder.setCameraConfig(CameraMode.MJO_LANDSCAPE, toRenderConfig(cfg));
		cfg = abconfig.getGeoTile(1, 0);
		navUiBuilder.setCameraConfig(CameraMode.MJO_PORTRAIT, toRenderConfig(cfg));

		cfg = abconfig.getGeoTile(3, 1);
		navUiBuilder.setCameraConfig(CameraMode.VECTOR_2D_LANDSCAPE, toRenderConfig(cfg));
		cfg = abconfig.getGeoTile(3, 0);
		navUiBuilder.setCameraConfig(CameraMode.VECTOR_2D_PORTRAIT, toRenderConfig(cfg));

		cfg = abconfig.getGeoTile(4, 1);
		navUiBuilder.setCameraConfig(CameraMode.VECTOR_3D_LANDSCAPE, toRenderConfig(cfg));
		cfg = abconfig.getGeoTile(4, 0);
		navUiBuilder.setCameraConfig(CameraMode.VECTOR_3D_PORTRAIT, toRenderConfig(cfg));

        cfg = abconfig.getGeoTile(5, 1);
        navUiBuilder.setCameraConfig(CameraMode.LOOK_AHEAD_LANDSCAPE, toRenderConfig(cfg));
        cfg = abconfig.getGeoTile(5, 0);
        navUiBuilder.setCameraConfig(CameraMode.LOOK_AHEAD_PORTRAIT, toRenderConfig(cfg));

		cfg = abconfig.getGeoTile(3, 1);
		navUiBuilder.setCameraConfig(CameraMode.START_UP_LANDSCAPE, toRenderConfig(cfg));
		cfg = abconfig.getGeoTile(3, 0);
		navUiBuilder.setCameraConfig(CameraMode.START_UP_PORTRAIT, toRenderConfig(cfg));

		return navUiBuilder;
	}

	/**
	 * Copies a profile's six camera values into a MainMenuHost in the order its constructor takes
	 * them. A null profile from the config throws NullPointerException here.
	 */
	private MainMenuHost toRenderConfig(CameraProfile profile) {
		return new MainMenuHost(profile.getAngle(), profile.getHeight(), profile.getDistance(), 
				profile.getFieldOfView(), profile.getOffsetX(), profile.getOffsetY());
	}

	@Override
	public void onScreenOn() {
		// Forwards only once the renderer has been built; unlike getNavUi, these screen callbacks
		// never create it.
		if(navRenderer != null){
			navRenderer.screenOn();
		}
	}

	@Override
	public void onScreenOff() {
		if(navRenderer != null){
			navRenderer.screenOff();
		}
	}

	/**
	 * Tears down the current navigator before another screen takes its place. A pedestrian
	 * navigator first applies its keep-screen setting; then the navigator is destroyed and the
	 * field cleared, so the next show builds a new one.
	 */
	@Override
	public void onScreenChanged() {
		if (navigatorScreen != null) {
			if(navigatorScreen instanceof PedNavigatorScreen) {
				((PedNavigatorScreen) navigatorScreen).applyKeepScreen();
			}
			navigatorScreen.destroy();
		}
		navigatorScreen = null;
	}

	/**
	 * Clear all views and reset to initial state
	 *
	 * @param clearRoute
	 */
	public void reset(boolean clearRoute) {
		// The detour, summary, preview and route-list screens are only dropped. The navigator and
		// the route-type selector are destroyed first.
		detourScreen = null;
        if (navigatorScreen != null) {
            navigatorScreen.destroy();
        }
		navigatorScreen = null;
		routeSummaryScreen = null;
		previewListScreen = null;
		routeListScreen = null;

		if (routeTypeSelectorScreen != null) {
			routeTypeSelectorScreen.destroy();
			routeTypeSelectorScreen = null;
		}
	}

	public void onNavigationUpdate(final boolean newRoute, final NavigationReply reply) {
		final ITrip trip = mainActivity.getTrip();
		// active is cleared on every update, including updates that return early below.
		active = false;
		
		// While the call state is TIME_OUT_AND_VOICE_CALLING, a new route that has not matched the
		// initial route is dropped. The return also skips the position updates further down.
		if (newRoute && trip != null && !trip.getNavigationState().isInitialRouteMatch()) {
			// Skip the update while timed out and voice calling
			if (mainActivity.getNavSession().getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING) {
				return;
			}
		}

		// This is the first on-route update after the GL navigator was built; the flag is cleared
		// so the branch runs once. For types 11 and 14, the navigator is rebuilt only when the
		// current type differs, then given the trip and started. Type 13 restarts the existing
		// navigator. Type 5 creates or resets the route list and shows it.
		if (glScreenCreated && trip != null && trip.getNavigationState().isOnRoute()) {
			glScreenCreated = false;

			switch (computeScreenType()) {
			case 11:
				if(getCurrentScreenType() != 11) {
					onScreenChanged();
					showGlNavigator();
				}
				if (navigatorScreen != null) {
					navigatorScreen.setTrip(trip);
					((GLNavigatorScreen) navigatorScreen).startGuidance(trip);
				}				
				break;

			case 13: {
				if (navigatorScreen != null) {
					navigatorScreen.setTrip(trip);
					navigatorScreen.startGuidance(trip);
				}					
			}
				break;


			case 5:
			{
				if (routeListScreen == null) {
					routeListScreen = new RouteListScreen(mainActivity, trip);
				} else {
					routeListScreen.resetTrip(trip);
				}
				showScreen(routeListScreen);
			}
				break;

            case 14:
            {
            	if(getCurrentScreenType() != 14) {
					onScreenChanged();
					showDashboardNavigator();
				}
				if (navigatorScreen != null) {
					navigatorScreen.setTrip(trip);
					navigatorScreen.startGuidance(trip);
				}					
            }
                break;

            default:
                break;
			}
		} else if (newRoute && trip != null && shouldShowGlNavigator()) {
			showNavigatorScreen();
		}

		// While a call is in progress, no position update is sent. Otherwise the navigator gets
		// the update, or the route list does when the mode is 5. reply must be non-null whenever a
		// navigator exists.
		if (!mainActivity.getNavSession().isInCall()) {
			if (navigatorScreen != null) {
				navigatorScreen.updatePosition(trip, reply.getUpdatePosition());

			} else if (routeListScreen != null && currentMode == 5) {
				routeListScreen.onTripUpdated(trip);
			}
		}

		// The summary screen in mode 1 and the look-ahead screen in mode 1000 are updated whether
		// or not a call is in progress; reply must be non-null for the look-ahead.
		if (routeSummaryScreen != null && currentMode == 1) {
			routeSummaryScreen.onTripUpdated(trip);
		} else if (maneuverLookAheadScreen != null && currentMode == 1000) {
			maneuverLookAheadScreen.onPositionUpdated(trip, reply.getUpdatePosition());
		}
	}

	@Override
	public void onCallEnded() {

	}

	@Override
    public void setZoom(float zoom) {
		// The zoom is stored globally in every mode, but only mode 11 passes it to the renderer
		// along with the current trip.
		AppGlobalState.undefinedFloat = zoom;

		if (currentMode == 11) {
            NavUi navUi = getNavUi();
            navUi.setZoom(mainActivity.getTrip(), zoom);
		}
	}

	@Override
	public void onPause() {
		// The renderer is paused first; getNavUi builds it if it does not exist yet.
		getNavUi().pause();
		
	    if(navigatorScreen != null) {
			if(navigatorScreen instanceof PedNavigatorScreen) {
				((PedNavigatorScreen) navigatorScreen).applyKeepScreen();
			}
	    }
	    
		if (uncertainGpsMapScreen != null) {
			uncertainGpsMapScreen.pause();
		}

		if (routeTypeSelectorScreen != null) {
			routeTypeSelectorScreen.pause();	
		}
	}

	@Override
	public void onResume() {
		getNavUi().resume();
		// Restore the saved guidance state when resuming.
		if (mainActivity.getIntent() != null && mainActivity.getIntent().getAction() != null && mainActivity.getIntent().getAction().equals("resume_if_any") 
				&& mainActivity.getNavTripSession().getSavedUiState() != null) {
			getNavUi().getState().restoreFrom(mainActivity.getNavTripSession().getSavedUiState());
			// The saved state is cleared after one restore, so it is applied once per save made in
			// onStop.
			mainActivity.getNavTripSession().setSavedUiState(null);
		}
		
		if(navigatorScreen != null) {
			if(navigatorScreen instanceof PedNavigatorScreen) {
				((PedNavigatorScreen) navigatorScreen).initArriveButtons();
			}
	    }
		
		if (uncertainGpsMapScreen != null) {
			uncertainGpsMapScreen.resume();
		}

		if (routeTypeSelectorScreen != null) {
			routeTypeSelectorScreen.resume();
		}
		
		// A GL navigator resumes rendering. Otherwise, in mode 1000, the look-ahead screen
		// resumes; it must exist, or this line throws NullPointerException.
		if(navigatorScreen != null && navigatorScreen instanceof GLNavigatorScreen) {
			((GLNavigatorScreen)navigatorScreen).resumeRendering();
		} else {
			if(currentMode == 1000) {
				maneuverLookAheadScreen.resume();
			}
		}
	}

	/**
	 * Nav state -1 ignores the request. State 5 or above sends message 7010 to the worker callback
	 * and stops navigation, clearing the route. Lower states become a reroute action from the
	 * current mode to type 5.
	 */
	public void handleRerouteRequest() {
        if (mainActivity.getNavSession().getNavState() == -1) {
			return;
		}

		if (mainActivity.getNavSession().getNavState() >= 5) {
			AppContext.getMessageHandler(mainActivity).sendMessage(7010, null, mainActivity.workerCallback);
			stopNavigation();

		} else {
            onNavAction(TripStepAction.ofReroute(currentMode, (short) 5, mainActivity));
		}
	}

	/**
	 * True when the screen type computed now equals the current mode.
	 */
	public boolean isInCurrentState() {
		return computeScreenType() == currentMode;
	}

	/**
	 * Shows the screen that computeScreenType picks. An existing navigator is reused only when its
	 * class already fits: GL for 11 and dashboard for 14; otherwise a new one replaces it. Type 13
	 * goes through showNavigatorForMode, and other types show nothing.
	 */
	public void showPendingScreen() {
		final ITrip trip = mainActivity.getTrip();

		switch (computeScreenType()) {
		case 5:
			if (routeListScreen == null) {
				routeListScreen = new RouteListScreen(mainActivity, trip);
			} else {
				routeListScreen.resetTrip(trip);
			}
			showScreen(routeListScreen);
			break;

		case 11:
			if (!(navigatorScreen instanceof GLNavigatorScreen)) {
				navigatorScreen = new GLNavigatorScreen(mainActivity);
			}
			navigatorScreen.setTrip(trip);
			showScreen(navigatorScreen);
			break;

		case 13:
			showNavigatorForMode();
			break;

		case 14:
			if (!(navigatorScreen instanceof DashboardNavigatorScreen)) {
				navigatorScreen = new DashboardNavigatorScreen(mainActivity);
			}
			navigatorScreen.setTrip(trip);
			showScreen(navigatorScreen);
			break;

		default:
			break;
		}
	}

	/**
	 * Maps event codes to actions: 26 refreshes the summary's route, 27 starts or creates the
	 * pedestrian navigator, 28 shows route types in the selector, and 31 advances the summary one
	 * maneuver. Other codes, and events whose screen is missing, are ignored.
	 */
	public void handleScreenEvent(int eventType) {
		final ITrip trip = mainActivity.getTrip();

		switch (eventType) {
		case 26:
			if (routeSummaryScreen != null) {
				routeSummaryScreen.onRouteUpdated();
			}
			break;

		case 27:
			if (navigatorScreen != null) {
				navigatorScreen.startGuidance(trip);
			} else {
				navigatorScreen = new PedNavigatorScreen(mainActivity, trip);
				showNavigatorForMode();
                // The history is trimmed only when the mode did not become 13 after showing. An
                // empty history ends the loop, so it never pops past the bottom.
                if(currentMode != 13){
                	// drop screens from the history until the pedestrian navigator is on top
                	while(!screenHistory.isEmpty() && screenHistory.peek() != 13){
                		screenHistory.pop();
                	}
                }
			}
			break;

		case 28:
			if (routeTypeSelectorScreen != null) {
				routeTypeSelectorScreen.showRouteTypes();
			}
			break;

		case 31:
			if (routeSummaryScreen != null) {
				routeSummaryScreen.advanceManeuver(1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRestart() {
		Logger.debug("MODE", "onActivityRestart mNavigator is null " + (navigatorScreen == null));

		// The GL navigator must clear the stopped flag set in onStop before it is restored
		// and shown again.
		if (navigatorScreen != null && currentMode == 11 && navigatorScreen instanceof GLNavigatorScreen) {
			((GLNavigatorScreen)navigatorScreen).setIsStopped(false);
			navigatorScreen.setResume();
			navigatorScreen.restore(mainActivity.getTrip());
			setScreenView(navigatorScreen, true);
		} else if (navigatorScreen != null && currentMode == 13) {
			navigatorScreen.restore(mainActivity.getTrip());
			setScreenView(navigatorScreen, true);
		} else if (navigatorScreen != null && currentMode == 14) {
            navigatorScreen.restore(mainActivity.getTrip());
            setScreenView(navigatorScreen, true);
		} else if (routeListScreen != null && currentMode == 5) {
			setScreenView(routeListScreen, true);
		} else if (maneuverLookAheadScreen != null && currentMode == 1000) { 
			setScreenView(maneuverLookAheadScreen, true);
		} else if (routeSummaryScreen != null && currentMode == 1) { 
			setScreenView(routeSummaryScreen, true);
		}
	}

	@Override
	public void onStart() {

		if (!activity.getNavSession().isCallInProgress() || activity.getNavSession().isCallEnded()) {
			// No call request in progress: show navigator screens if they are hidden.
			if(shouldShowGlNavigator()) {
				mainActivity.showNavigator();
			}
		}
	}

	@Override
	public void onStop() {
		// Saves the NavUi state that onResume restores for a resume_if_any start.
		mainActivity.getNavTripSession().setSavedUiState(getNavUi().getState());
		// Only a GL navigator in mode 11 is marked stopped, and onRestart clears the flag for the
		// same case.
		if (currentMode == 11 && navigatorScreen != null
				&& navigatorScreen instanceof GLNavigatorScreen) {
			((GLNavigatorScreen) navigatorScreen).setIsStopped(true);
		}
	}

	@Override
	public void onCreate() {

	}

	/**
	 * The activity is gone: the screens are let go.
	 */
	@Override
	public void onDestroy() {
		// reset destroys the navigator and the selector; the renderer is left as it is.
		reset(true);
	}

	@Override
	public NavUi getNavUi() {
		// Builds the renderer once from the config cameras and reuses it. The listener is set
		// again on every call, so all callers share one renderer and one callback.
		if(navRenderer == null) {
			navRenderer = new NavUi(buildRenderSettings());
		}
		navRenderer.setListener(listener);
		return navRenderer;
	}

	@Override
	public void reportTripStats(long flightDistance, long traveledDistance) {
		// The sign bitmap is freed after the parent class has reported the stats.
		super.reportTripStats(flightDistance, traveledDistance);
        recycleSignBitmap();
	}

	public void populateMenu(Menu menu) {
		if (currentScreen != null) {
			currentScreen.populateMenu(menu);
		}
	}

	public void updateMenuState(int menuItemKey) {
		if (currentScreen != null) {
			currentScreen.updateMenuState(menuItemKey);
		}
	}

	@Override
	public void setScreenView(View view, boolean show) {
		// Despite its name, callState holds the session's nav state. For states 2 through 11,
		// showing disables the keyguard, the view keeps the screen on, and the screen is woken.
		// For example, state 12 does nothing.
		int callState = mainActivity.getNavSession().getNavState();
        if (callState > 1 && callState < 12) {
            if (show) {
                mainActivity.getWakeController().setKeyguardDisabled(true);
            }
            if (view != null) {
                view.setKeepScreenOn(true);
            }

            mainActivity.getWakeController().wakeScreen();
        }
	}

	/**
	 * Defaults to true. It turns false only after a successful call with a nav state other than 4,
	 * and then only if one of three holds: GL navigation is allowed but not ready, guidance is
	 * ready on screen 11 or 1000, or the renderer reports an active call.
	 */
	public boolean canShowDashboard() {
		boolean result = true;
				
		if (mainActivity.getNavSession().isCallSucceeded() && mainActivity.getNavSession().getNavState() != 4) {
			if (isGlNavAllowed() && !getNavUi().getState().isGlNavReady()) {
				result = false;	
				
			} else if (isGuidanceReady()) {
				result = false;
			} else if (getNavUi().getState().isCallActive()) {
				result = false;
			}
		}
		return result;
	}

	public byte getNavigatorType() {
		// -1 means no navigator exists; otherwise the screen reports its own type.
		if (navigatorScreen == null) {
			return -1;
		}
		return navigatorScreen.getNavigatorType();
	}

	public ScreenHistory getScreenHistory() {
		return screenHistory;
	}

	@Override
	protected void initViews() {
		// refresh the navigator screen
		if (currentMode == 11 || currentMode == 13 
				|| currentMode == 14) {
			if (navigatorScreen != null) {
				if (navigatorScreen instanceof PedNavigatorScreen) {
					((PedNavigatorScreen) navigatorScreen).refresh();
				} else {
					navigatorScreen.refresh();
				}
			}
		}
	}
	
	/**
	 * Decodes the sign bytes again on every call that finds non-empty data, recycling the previous
	 * bitmap first, so any bitmap returned earlier becomes unusable. With no sign data, the last
	 * bitmap is returned, possibly null. With no trip or navigation state, the result is null.
	 * decodeByteArray gives null for bytes it cannot decode.
	 */
	public android.graphics.Bitmap getSpeedLimitSignBitmap() {
		ITrip trip = mainActivity.getTrip();
		if (trip != null && trip.getNavigationState() != null) {
			SpeedLimitsState speedLimitsState = trip.getNavigationState().getSpeedLimitsState();
			if (speedLimitsState != null && speedLimitsState.getSpeedLimitSignData() != null && speedLimitsState.getSpeedLimitSignData().length > 0) {
				if (signBitmap != null && !signBitmap.isRecycled()) {
					signBitmap.recycle();
				}
				signBitmap = android.graphics.BitmapFactory.decodeByteArray(speedLimitsState.getSpeedLimitSignData(), 0, speedLimitsState.getSpeedLimitSignData().length);
				Logger.info(this, "creat bitmap" + speedLimitsState.getSpeedLimitSignName());
			}
			return signBitmap;
		} else {
			return null;
		}
	}

	/* --------------------------------------------------------------------------------------
	 * What the activity and its worker callback ask of the screens
	 * -------------------------------------------------------------------------------------- */

	/**
	 * The trip ended: the shown screen hides, the route is cleared and the screens are let go.
	 */
	public void endTrip() {
		// onTripEnded runs only while a screen is shown; reset then clears the screens either way.
		if (currentScreen != null) {
			onTripEnded();
		}
		reset(true);
	}

	/**
	 * The camera bubble of the navigator's map, null without one.
	 */
	public com.jalnetec.ui.tilemap.android.TileMapControl getCameraBubble() {
		return navigatorScreen != null ? navigatorScreen.getCameraBubble() : null;
	}

	/**
	 * The kind of screen messages are shown on: the current screen type (1000 for a look-ahead).
	 */
	public int getMessageType() {
		return currentMode;
	}

	/**
	 * The user cancelled a request the screen shows: recalculation stops and the screen before
	 * shows again.
	 */
	public void handleCancel() {
		// Status 1 is the same value onRecalcComplete passes to the navigator.
		mainActivity.getNavSession().setRecalculating(false);
		if (navigatorScreen != null) {
			navigatorScreen.handleRecalcStatus(1);
		}
		showCurrentView();
	}

	public boolean hasDestination() {
		return mainActivity.getNavSession().getDestination() != null;
	}

	/**
	 * The detour screen, or the selector comparing detours, shows.
	 */
	public boolean isDetourShowing() {
		// Mode 7 counts, and so does mode 111 with either detour-comparing route mode; mode 111
		// with any other route mode does not count.
		return currentMode == 7 || (currentMode == 111
				&& (mainActivity.getNavTripSession().getRouteMode() == SelectorMode.DETOUR_COMPARE
				|| mainActivity.getNavTripSession().getRouteMode() == SelectorMode.DETOUR_COMPARE_LIST));
	}

	/**
	 * The menu key opens the menu unless a screen swap is pending or the renderer is busy.
	 */
	public boolean isMenuKeyEnabled() {
		return !pendingSwap && (navRenderer == null || !navRenderer.getState().isBusy());
	}

	/**
	 * The trip arrived: the navigator shows the arrival, other screens go back to it.
	 */
	public void onArrived() {
		ITrip trip = mainActivity.getTrip();
		if (navigatorScreen != null) {
			navigatorScreen.onTripArrived(trip);
			navigatorScreen.refreshArrival();
		} else {
			refreshView();
		}
	}

	/**
	 * The recalculated route arrived: the recalculation footer goes and the screen shows the
	 * new route.
	 */
	public void onRecalcComplete() {
		if (navigatorScreen != null) {
			navigatorScreen.handleRecalcStatus(1);
		}
		if (currentScreen != null) {
			currentScreen.updateTrip(mainActivity.getTrip());
		}
	}

	public void onTurnAnnouncementPlayed() {
		if (navigatorScreen != null) {
			navigatorScreen.refresh();
		}
	}

	public void onPrepareAnnouncementPlayed() {
		if (navigatorScreen != null) {
			navigatorScreen.refresh();
		}
	}

	/**
	 * The recalculation timed out during a call: the navigator shows the error state of its footer.
	 */
	public void onCallTimeout() {
		if (navigatorScreen != null) {
			navigatorScreen.handleRecalcStatus(3);
		}
	}

	/**
	 * Any detour is given up: the detour screen goes.
	 */
	public void resetDetour() {
		// stopDetour destroys the screen but keeps the field. Nulling it here makes the next
		// getDetourScreen build a new one.
		stopDetour(false);
		detourScreen = null;
	}

	public void setOnRoute(boolean onRoute) {
		// The session stores the inverse, so setOnRoute(true) records the trip as not off route.
		mainActivity.getNavSession().setOffRoute(!onRoute);
	}

	/**
	 * The navigator that fits the view mode shows.
	 */
	public void showInitialView() {
		updateNavigator();
	}

	public void showNavigation() {
		showNavigatorForPerspective();
	}

	/**
	 * Without a destination there is no route to show: navigation is left.
	 */
	public void showNoRouteView() {
		returnToMainScreen();
	}

	/**
	 * Recalculating and route loading show the same footer panel, and only when a navigator
	 * exists.
	 */
	public void showRecalculating() {
		if (navigatorScreen != null) {
			navigatorScreen.showFooterPanel();
		}
	}

	public void showRouteLoading() {
		if (navigatorScreen != null) {
			navigatorScreen.showFooterPanel();
		}
	}

	/**
	 * Route and recalculation progress both reach setProgress with the percentage unchanged; no
	 * range check is made here.
	 */
	public void updateRecalcProgress(int percentage) {
		if (navigatorScreen != null) {
			navigatorScreen.setProgress(percentage);
		}
	}

	public void updateRouteProgress(int percentage) {
		if (navigatorScreen != null) {
			navigatorScreen.setProgress(percentage);
		}
	}

	/**
	 * Guidance starts at the position: the navigator that fits the view mode shows and guides.
	 */
	public void startNavigation(com.jalnetec.location.data.model.GpsLocation location) {
		updateNavigator();
		if (navigatorScreen != null) {
			navigatorScreen.startGuidance(mainActivity.getTrip());
		}
	}

	/**
	 * The directions follow the trip.
	 */
	public void updateManeuverList(com.jalnetec.location.data.model.GpsLocation location) {
		if (routeListScreen != null) {
			routeListScreen.updateTrip(mainActivity.getTrip());
		}
	}

	/**
	 * A new trip: the screens start over for it.
	 */
	public void startTrip() {
		// reset(false) drops the previous trip's screens before updateNavigator picks one for the
		// new trip.
		reset(false);
		updateNavigator();
	}

	/**
	 * Guidance stops: the renderer drops the route and the screens are let go.
	 */
	public void stopNavigation(boolean clearRoute) {
		// The renderer's route is cleared whatever clearRoute says. The renderer itself is kept,
		// so getNavUi reuses it.
		if (navRenderer != null) {
			navRenderer.setRoute(null, null);
		}
		reset(clearRoute);
	}

	public void stopNavigation() {
		stopNavigation(true);
	}
}
