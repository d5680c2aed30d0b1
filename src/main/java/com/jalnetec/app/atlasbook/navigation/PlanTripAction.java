/*
 * Looks the session up again by the id in activity.navSession, shows progress dialog 3927451 and
 * asks the session for a route with itself as listener. The route and error callbacks both remove
 * that dialog before acting, and both return early once dialogHelper.finished is set, so a closed
 * screen is left alone.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteHandler;
import com.jalnetec.nb.navigation.RouteListener;

/**
 * Requests the route of the download dialog's session and, once it is planned, opens the screen
 * for it: route mode 0 (plan_trip_map) shows the route on ViewRouteActivity, route mode 5
 * (plan_trip) starts guidance on NavigationMainActivity. A failed request shows the error dialog.
 */
class PlanTripAction implements Runnable, RouteListener {
	final DownloadDialogActivity activity;
	final short routeMode;

	PlanTripAction(DownloadDialogActivity activity, short routeMode) {
		this.activity = activity;
		this.routeMode = routeMode;
	}

	@Override
	public void run() {
		NavigationSession session = NavigationSessionManager.getInstance().getSessionById(activity.navSession.getSessionId());
		// With no session left under that id there is nothing to request, so the screen just
		// closes.
		if (session == null) {
			activity.finish();
			return;
		}
		activity.showDialog(3927451);
		session.requestRoute(null, this);
	}

	public void onRoute(ITrip[] trips, RouteHandler handler) {
		if (activity.dialogHelper.finished) {
			return;
		}
		activity.removeDialog(3927451);
		activity.started = true;
		Intent intent;
		if (routeMode == 0) {
			intent = new Intent(activity, ViewRouteActivity.class);
			intent.setAction("plan_trip_map");
		} else {
			// Any route mode other than 0 starts guidance on the session before the navigation
			// screen opens.
			NavigationSessionManager.getInstance().getSessionById(activity.navSession.getSessionId()).startGuidance();
			intent = new Intent(activity, NavigationMainActivity.class);
			intent.setAction("plan_trip");
		}
		DownloadDialogActivity.startAndFinish(activity, intent);
	}

	public void onRequestError(NBException exception, NBHandler handler) {
		showError((short) exception.getErrorCode());
	}

	public void onRequestTimedOut(NBHandler handler) {
		// A timeout carries no exception, so it is reported with the fixed code 5408.
		showError((short) 5408);
	}

	private void showError(short code) {
		if (activity.dialogHelper.finished) {
			return;
		}
		activity.removeDialog(3927451);
		activity.errorCode = code;
		activity.showDialog(activity.REQUEST_ERROR_DIALOG);
	}

	/**
	 * Start, progress, completion and cancel need no handling; onRoute and the two error callbacks
	 * carry the outcome.
	 */
	public void onRequestStart(NBHandler handler) {
	}

	public void onRequestProgress(int percentage, NBHandler handler) {
	}

	public void onRequestComplete(NBHandler handler) {
	}

	public void onRequestCancelled(NBHandler handler) {
	}
}
