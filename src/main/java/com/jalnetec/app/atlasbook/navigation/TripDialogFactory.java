package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;

/**
 * The view route screen's requests: it shows their progress as dialog 3927451 and, once the route
 * has been planned again with new options, shows the trip map.
 */
public class TripDialogFactory extends AsyncRequestHandler {
	final ViewRouteActivity activity;

	TripDialogFactory(ViewRouteActivity activity) {
		super(activity, activity.handler, "VRA");
		this.activity = activity;
	}

	/**
	 * The progress dialog of the running request.
	 */
	Dialog createDialog() {
		return showProgress();
	}

	@Override
	protected void onResult(int resultId, CallbackResult result) {
		if (result instanceof NavigationReply && !activity.finishing) {
			activity.showTripMap();
		}
	}

	@Override
	protected void onStateChanged(int state) {
		if (!activity.finishing) {
			activity.showDialog(state);
		}
	}

	@Override
	protected void onStateFinished(int state) {
		try {
			activity.removeDialog(state);
		} catch (IllegalArgumentException e) {
			// the dialog was never shown
		}
	}

	@Override
	protected void doCancel() {
		AppContext.getInstance(activity).sendCommand(7005, null, this);
	}
}
