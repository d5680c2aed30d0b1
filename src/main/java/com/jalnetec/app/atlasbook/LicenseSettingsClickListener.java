/*
 * Dialog button listener that ignores which button was pressed and passes the license panel
 * activity to AppNavigator.exitNavigationOrHome.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class LicenseSettingsClickListener implements DialogInterface.OnClickListener {

	final LicensePanelActivity activity;

	LicenseSettingsClickListener(final LicensePanelActivity aActivity) {

		activity = aActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppNavigator.exitNavigationOrHome(activity);
		
	}

}
