package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	final LocationDialogRunnable owner;

	LocationSettingsListener(LocationDialogRunnable owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		// With an activity the user is sent to the system location settings; without one the task
		// is completed so startup carries on.
		if (this.owner.task.activity != null) {
			this.owner.task.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
		} else {
			this.owner.task.getHost().complete(this.owner.task);
		}

	}
}
