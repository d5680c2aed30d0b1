package com.jalnetec.app.atlasbook.navigation.session;

import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.app.atlasbook.navigation.model.ViewMode;
import com.jalnetec.app.atlasbook.navigation.state.NavigationType;
import com.jalnetec.app.atlasbook.navigation.state.SarState;
import com.jalnetec.ui.nav.android.core.ScreenPosition;
import com.jalnetec.ui.nav.android.navui.NavUiState;

/**
 * How one navigation session is shown: the view mode and route selector mode, the screen shown
 * and the one before, the chosen route, the retry countdown, the overhead sign state, the pending
 * stop action and the little that survives a screen's re-creation (the renderer state, the last
 * heading).
 */
public class NavTripSession {
	private ViewMode viewMode = ViewMode.Perspective_3D;
	private SelectorMode routeMode = SelectorMode.SELECT_ROUTE;
	private SelectorMode previousRouteMode = SelectorMode.SELECT_ROUTE;
	private int detourType = -1;
	private short currentScreen = -1;
	private short lastScreen = -1;
	private int selectedIndex = 0;
	private int retryCount = 0;
	private int retrySeconds = 5;
	private SarState sarState = SarState.SAR_UNAVAILABLE;
	private String sarName;
	private ConfirmStopAction stopAction = ConfirmStopAction.NOT_EXIT;
	private NavUiState savedUiState;
	private ScreenPosition position = ScreenPosition.MIDDLE;
	private ScreenPosition lastPosition = ScreenPosition.MIDDLE;
	private double lastHeading = -999;
	private boolean stopped;
	private boolean alertVisible;
	private boolean speedDialShown;

	NavTripSession() {
	}

	/* ----------------------------- view modes ----------------------------- */

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * The navigation view dialog's choice; the same setting as the view mode.
	 */
	public NavigationType getNavigationType() {
		return NavigationType.fromIndex(viewMode.ordinal());
	}

	public void setNavigationType(NavigationType type) {
		this.viewMode = ViewMode.values()[type.ordinal()];
	}

	public SelectorMode getRouteMode() {
		return routeMode;
	}

	public void setRouteMode(SelectorMode routeMode) {
		this.routeMode = routeMode;
	}

	public SelectorMode getRouteEvent() {
		return routeMode;
	}

	public SelectorMode getLastViewMode() {
		return previousRouteMode;
	}

	/**
	 * The selector mode to go back to when a detour comparison closes.
	 */
	public void setPreviousViewMode(SelectorMode previousRouteMode) {
		this.previousRouteMode = previousRouteMode;
	}

	/**
	 * What the detour avoids: 0 the whole route, 3 a traffic incident.
	 */
	public void setDetourType(int detourType) {
		this.detourType = detourType;
	}

	/* ----------------------------- screens ----------------------------- */

	/**
	 * The screen now shown; the one it replaces becomes the last screen.
	 */
	public void setCurrentScreen(short screen) {
		if (screen != currentScreen) {
			lastScreen = currentScreen;
		}
		currentScreen = screen;
	}

	public short getCurrentStep() {
		return currentScreen;
	}

	public short getLastScreen() {
		return lastScreen;
	}

	/**
	 * True while the map navigator (11) or a maneuver on the map (1000 and up) shows.
	 */
	public boolean isMapView() {
		return currentScreen == 11 || currentScreen >= 1000;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setPosition(ScreenPosition position) {
		this.position = position;
	}

	public void setLastPosition(ScreenPosition lastPosition) {
		this.lastPosition = lastPosition;
	}

	public NavUiState getSavedUiState() {
		return savedUiState;
	}

	public void setSavedUiState(NavUiState savedUiState) {
		this.savedUiState = savedUiState;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void setVisible(boolean alertVisible) {
		this.alertVisible = alertVisible;
	}

	public boolean isSpeedDialShown() {
		return speedDialShown;
	}

	public void setSpeedDialShown(boolean speedDialShown) {
		this.speedDialShown = speedDialShown;
	}

	public double getLastHeading() {
		return lastHeading;
	}

	public void setLastHeading(double lastHeading) {
		this.lastHeading = lastHeading;
	}

	/* ----------------------------- retry countdown ----------------------------- */

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetrySeconds() {
		return retrySeconds;
	}

	public void setRetrySeconds(int retrySeconds) {
		this.retrySeconds = retrySeconds;
	}

	/* ----------------------------- overhead sign ----------------------------- */

	public SarState getSarState() {
		return sarState;
	}

	public SarState getSarStatus() {
		return sarState;
	}

	public void setSarState(SarState sarState) {
		this.sarState = sarState;
	}

	public String getSarName() {
		return sarName;
	}

	public void setSarName(String sarName) {
		this.sarName = sarName;
	}

	/* ----------------------------- stop ----------------------------- */

	public ConfirmStopAction getConfirmStopAction() {
		return stopAction;
	}

	public void setConfirmStopAction(ConfirmStopAction stopAction) {
		this.stopAction = stopAction;
	}

	public void setStopAction(ConfirmStopAction stopAction) {
		this.stopAction = stopAction;
	}
}
