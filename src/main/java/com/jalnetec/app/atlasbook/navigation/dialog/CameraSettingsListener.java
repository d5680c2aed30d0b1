package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * Closing the camera settings drops the dialog, so the next show reads the camera again.
 */
class CameraSettingsListener implements DialogInterface.OnCancelListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	CameraSettingsListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(117);
	}
}
