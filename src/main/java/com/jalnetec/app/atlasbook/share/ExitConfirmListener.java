package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.util.AppNavigator;

/**
 * Leaving a share screen. Run from the exit menu item, it shows the exit dialog 3927450; as the
 * "Yes" of "changes will be lost", it leaves the screen for home.
 */
class ExitConfirmListener implements Runnable, DialogInterface.OnClickListener {

	final BaseActivity activity;

	ExitConfirmListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppNavigator.exitNavigationOrHome(activity);
	}
}
