package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;

/**
 * The answer to "stop navigation?". Yes stops the running session with the action the
 * confirmation was opened with (EXIT_NAV goes home, EXIT_APP leaves the app); no and cancel keep
 * navigating and clear the pending stop action.
 */
class StopNavigationClickListener implements DialogCallback {
	final ConfirmStopNavigationDialogActivity activity;

	StopNavigationClickListener(ConfirmStopNavigationDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive() {
		String action = activity.getIntent().getAction();
		ConfirmStopAction stopAction = action != null ? ConfirmStopAction.valueOf(action) : ConfirmStopAction.EXIT_NAV;
		DialogHelper.dismiss();
		NavigationSessionManager.getInstance().stopRunningSession(activity, stopAction);
	}

	@Override
	public void onNegative() {
		keepNavigating();
	}

	@Override
	public void onCancel() {
		keepNavigating();
	}

	private void keepNavigating() {
		DialogHelper.dismiss();
		NavigationSession session = NavigationSessionManager.getInstance().getActiveSession();
		if (session != null) {
			session.getTripSession().setStopAction(ConfirmStopAction.NOT_EXIT);
		}
	}
}
