/*
 * Routes navigation commands to one lazily created TripSession, built over a TripSessionState that
 * lives as long as the coordinator. Most handlers cast params[0] to NavigationRequest and the
 * callback to AsyncRequestHandler, then forward the call to the session. Trip status queries
 * combine the state's route with the registered NavigationListener. clearTrip releases the
 * session, resets the state and drops the listener, so the next handler call starts a fresh
 * session.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.atlasbook.core.navigation.TripSessionState;
import com.jalnetec.app.atlasbook.core.navigation.TripSession;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.session.NavigationActions;
import com.jalnetec.app.atlasbook.navigation.model.TripEvent;
import com.jalnetec.nb.navigation.ITrip;

import java.util.ArrayList;

public class NavigationCoordinator {
	private static final String LOG_TAG = "NC";
	private final AppContext app;

	/**
	 * Owned for the coordinator's whole lifetime and shared with every session. clearTrip resets
	 * it in place rather than replacing it.
	 */
	private TripSessionState tripState;
	/**
	 * Null until getSession first runs, and null again after clearTrip. getTripSnapshot and
	 * handleMapBounds check it instead of creating a session.
	 */
	private TripSession tripSession;

	/**
	 * Set only by setListener and cleared only by clearTrip. While it is null, isTripRunning
	 * reports false.
	 */
	private NavigationListener listener;

	NavigationCoordinator(AppContext i) {
		this.app = i;
		this.tripState = new TripSessionState();
	}

	/**
	 * True only between the route's start and its end. A route with status 12 can count as running
	 * in isTripRunning without this being true.
	 */
	private boolean isTripActive() {
		NavigationActions route = tripState.getRoute();
		return route != null && !route.isEnded() && route.isStarted();
	}

	void applyStatus(int trip) {
		this.getSession().getController().setStatus(trip);
	}

	void handleRouteRequest(int id, Object[] p, ResultCallback2 cb) {
		NavigationRequest nr = (NavigationRequest) p[0];
		AsyncRequestHandler arh = (AsyncRequestHandler) cb;
		this.getSession().requestRoute(nr, arh);
	}

	public void setListener(NavigationListener l) {
		// A null argument is ignored, so an existing listener can only be removed through
		// clearTrip.
		if (l != null) {
			this.listener = l;
		}
	}

	public void registerForTrips(ResultCallback2 cb) {
		this.app.getLocationService().register(this);
		// Reports result 0 immediately after registering with the location service.
		cb.onResult(0, 0, null);
	}

	public void startTrip(TripEvent event) {
		tripState.startTrip(event);
	}

	public void notifyRouteChanged(boolean enable) {
		// getSession creates a session if none exists. The event is sent only when that session
		// has an event listener.
		if (this.getSession().getEventListener() != null) {
			this.getSession().getEventListener().onEvent(
					6,
					new NavigationReply(enable));
		}
	}

	void handleAddStop(Object[] params, ResultCallback2 callback) {
		NavigationRequest request = (NavigationRequest) params[0];
		AsyncRequestHandler handler = (AsyncRequestHandler) callback;
		this.getSession().addStop(request, handler);
	}

	public boolean isTripRunning() {
		// Without a listener, no trip counts as running, even when the route is active.
		if (listener == null) {
			Logger.logCategory(LOG_TAG, "TRIP STATUS", "Listener is null!!");
			return false;
		}
		if (this.tripState.getRoute() == null) {
			return false;
		}
		Logger.logCategory(LOG_TAG, "TRIP STATUS", "isFromApp2App="
				+ NavigationMainActivity.isFromApp2App() + " trip status="
				+ this.tripState.getRoute().getStatus());
		if (this.tripState.getRoute().isActive()) {
			return true;
		} else if (this.tripState.getRoute().getStatus() == 12) {
			return true;
		}
		return false;
	}

	public boolean handleExitRequest(Context context, ConfirmStopAction action) {
		// If the trip is running, lies between start and end, and the action is not EXIT_APP, the
		// listener handles the action and true tells the caller not to exit. If the trip is
		// running in any other case, such as EXIT_APP, onTripEnded is called and false is
		// returned.
		if (isTripRunning() && isTripActive()
				&& action != ConfirmStopAction.EXIT_APP) {
			listener.onNavigationEvent(action);
			return true;
		} else if (isTripRunning()) {
			listener.onTripEnded();
		}
		return false;
	}

	/** Asks before a running trip is left; true when the trip's screen takes over the answer. */
	public boolean confirmStop(Context context, ConfirmStopAction action) {
		return handleExitRequest(context, action);
	}

	void stopGuidance() {
		this.getSession().getController().stop();
	}

	void handleNavigationStop(int id, Object[] p, ResultCallback2 cb) {
		getSession().stopNavigation();
	}

	public void setCommonUi(ResultCallback2 callback) {
		AsyncRequestHandler arh = (AsyncRequestHandler) callback;
		this.getSession().setRequestHandler(arh);
	}

	void handleRemoveStop(Object[] params, ResultCallback2 cb) {
		NavigationRequest nr = (NavigationRequest) params[0];
		AsyncRequestHandler arh = (AsyncRequestHandler) cb;
		getSession().removeStop(nr, arh);
	}

	void handleGuidance() {
		getSession().startGuidance();
	}

	void handleStopTrip(int id, Object[] params, ResultCallback2 cb) {
		getSession().stopTrip();
	}

	void handleReroute(Object[] params, ResultCallback2 cb) {
		getSession().reroute((NavigationRequest) params[0], (AsyncRequestHandler) cb);
	}

	void handlePause() {
		getSession().pause();
	}

	void handleStopUpdate(int id, Object[] p, ResultCallback2 cb) {
		NavigationRequest nr = (NavigationRequest) p[0];
		AsyncRequestHandler arh = (AsyncRequestHandler) cb;
		this.getSession().updateStop(nr, arh);
	}

	void handleTripUpdate(Object[] p, ResultCallback2 cb) {
		getSession().updateTrip((NavigationRequest) p[0], (AsyncRequestHandler) cb);
	}

	public ArrayList getRouteList() {
		return tripState.getRoutes();
	}

	void clearTrip(int id, Object[] p, ResultCallback2 cb) {
		Logger.log(LOG_TAG, "stop and clear");
		// Releases the session before dropping it. The state is reset in place, so a new session
		// starts from empty state.
		if (tripSession != null) {
			this.tripSession.release();
		}
		tripSession = null;
		tripState.reset();
		this.listener = null;
		Logger.log(LOG_TAG, "stop and clear over");
	}

	public TripSession getSession() {
		// Every session shares tripState, so a session created after clearTrip sees the reset
		// state.
		if (this.tripSession == null) {
			this.tripSession = new TripSession(this.tripState);
		}
		return this.tripSession;
	}

	void handleTripStart(int cmd, Object[] params, ResultCallback2 cb) {
		// Failures here, including a wrong params or callback type, are logged and not passed to
		// the caller.
		try {
			NavigationRequest request = (NavigationRequest) params[0];
			AsyncRequestHandler handler = (AsyncRequestHandler) cb;
			this.getSession().startTrip(request, handler);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	void handleStopAdd(int cmd, Object[] params, ResultCallback2 cb) {
		// This cast is outside the try, so a wrong params[0] type throws to the caller, while
		// failures inside the session are only logged.
		NavigationRequest nr = (NavigationRequest) params[0];
		try {
			AsyncRequestHandler handler = (AsyncRequestHandler) cb;
			this.getSession().insertStop(nr, handler);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public Object[] getTripSnapshot() {
		// Returns null without creating a session. Otherwise it returns trip, route and guidance
		// state, in that order.
		if (tripSession == null) {
			return null;
		}
		return new Object[] { tripSession.getTripState(), tripSession.getRouteState(),
				tripSession.getGuidanceState() };
	}

	void handleResume() {
		this.getSession().getController().resume();
	}

	void handleWaypoint(int cmd, Object[] params, ResultCallback2 cb) {
		NavigationRequest rr = (NavigationRequest) params[0];
		this.getSession().setWaypoint(rr);
	}

	void handleDestination(int cmd, Object[] params, ResultCallback2 cb) {
		NavigationRequest rr = (NavigationRequest) params[0];
		this.getSession().setDestination(rr);
	}

	void handleRouteSelect(int cmd, Object[] params, ResultCallback2 cb) {
		NavigationRequest rr = (NavigationRequest) params[0];
		// With two params the given trip is used. Otherwise the current route's trip is used,
		// which needs tripState to hold a route.
		if (params.length == 2) {
			this.getSession().getController().selectRoute(rr.getIndex(), (ITrip) params[1]);
		} else {
			this.getSession().getController().selectRoute(rr.getIndex(),
					this.tripState.getRoute().getTrip());
		}
	}

	public void replyTripState(int cmd, Object[] params, ResultCallback2 cb) {
		// Sends result 6 with the snapshot, which is null when no session exists. A null callback
		// gets nothing.
		if (cb != null) cb.onResult(cmd, 6, getTripSnapshot());
	}

	void handleRestart(int id, Object[] p, ResultCallback2 cb) {
		this.getSession().restart(true);

	}

	void handleMapBounds(int id, Object[] p, ResultCallback2 cb) {
		// p itself must be an Integer[] array, not just an array holding Integers. Its first two
		// entries are passed as the bounds, and nothing happens when there is no session.
		Integer[] data = (Integer[]) p;
		if (data != null && tripSession != null) {
			this.getSession().setMapBounds(data[0], data[1]);
		}
	}

	void handleFollowState(int c, Object[] p, ResultCallback2 cb) {
		boolean following = this.getSession().isFollowing();
		// Writes the answer back into p[0] as an out parameter. A null or empty array leaves the
		// caller without it.
		if (p != null && p.length > 0) p[0] = following;
	}
	
	void handleVoiceState(int c, Object[] p, ResultCallback2 cb) {
		// p[0] must be a non-null Boolean because it is unboxed.
		this.getSession().setVoiceEnabled((Boolean)p[0]);
	}


	/** Whether a trip is running (see isTripRunning). */
	public boolean isNavigating() {
		return isTripRunning();
	}
}
