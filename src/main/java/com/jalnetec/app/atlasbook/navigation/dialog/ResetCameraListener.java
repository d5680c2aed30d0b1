package com.jalnetec.app.atlasbook.navigation.dialog;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * The camera settings test dialog's reset button: the camera goes back to its configured
 * settings and the dialog closes.
 */
class ResetCameraListener implements View.OnClickListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	ResetCameraListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getMapController().getCamera().resetCameraSettings();
		activity.removeDialog(117);
	}
}
