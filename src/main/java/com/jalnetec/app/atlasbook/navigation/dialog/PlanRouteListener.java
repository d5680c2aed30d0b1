/*
 * Listens to the SDK route request started from the view route screen; only the route, error and
 * time-out callbacks act, each after checking that the activity is not finishing.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteHandler;
import com.jalnetec.nb.navigation.RouteListener;

/**
 * The route the view route screen asked for: once planned its summary shows; a failed request
 * shows the route error dialog (104).
 */
class PlanRouteListener implements RouteListener {
	final SimpleNavController controller;

	PlanRouteListener(SimpleNavController controller) {
		this.controller = controller;
	}

	public void onRoute(ITrip[] trips, RouteHandler handler) {
		// A reply that arrives after the screen began closing shows nothing, so no summary or
		// dialog appears over a finishing activity.
		if (!controller.activity.isFinishing()) {
			controller.showRouteSummary();
		}
	}

	public void onRequestError(NBException exception, NBHandler handler) {
		if (!controller.activity.isFinishing()) {
			controller.activity.showDialog(104);
		}
	}

	/**
	 * A time-out is reported the same way as an error, through dialog 104.
	 */
	public void onRequestTimedOut(NBHandler handler) {
		if (!controller.activity.isFinishing()) {
			controller.activity.showDialog(104);
		}
	}

	public void onRequestStart(NBHandler handler) {
	}

	public void onRequestProgress(int percentage, NBHandler handler) {
	}

	public void onRequestComplete(NBHandler handler) {
	}

	public void onRequestCancelled(NBHandler handler) {
	}
}
