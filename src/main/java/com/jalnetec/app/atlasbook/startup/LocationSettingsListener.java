/*
 * Button handler for the GPS dialog. It dismisses the dialog, then opens the system location
 * settings if the outer owner task has an activity; otherwise it completes that task through its
 * host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	final GpsDialogRunnable owner;

	LocationSettingsListener(GpsDialogRunnable owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		if (this.owner.owner.activity != null) {
			this.owner.owner.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} else {
			this.owner.owner.getHost().complete(this.owner.owner);
		}

	}
}
