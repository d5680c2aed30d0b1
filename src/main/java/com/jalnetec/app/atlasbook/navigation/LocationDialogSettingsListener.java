package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;

/**
 * Opens the device's location settings. The route needs the position, so this session ends; the
 * user plans again once location is on.
 */
class LocationDialogSettingsListener implements DialogInterface.OnClickListener {
	final DownloadDialogActivity activity;

	LocationDialogSettingsListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).putExtra("isStartNavFromPlanTrip", true));
		NavigationSessionManager.getInstance().removeSession(activity.navSession.getSessionId());
		activity.finish();
	}
}
