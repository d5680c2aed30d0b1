package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Handler;

import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.nb.NBException;

/**
 * Checks that location is on. When it is off the GPS prompt is shown first; after a visit to the
 * settings screen the check runs again, and the shorter settings prompt follows while it is still
 * off.
 */
class LocationCheckTask extends BaseTask {
	Activity activity;
	ManagedDialog gpsDialog;
	ManagedDialog settingsDialog;
	private Handler handler;

	LocationCheckTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
		this.handler = new Handler(this.activity.getMainLooper());
	}

	@Override
	public void onError(int step, NBException exception) {
		if (step == 0) {
			if (this.gpsDialog == null) {
				this.handler.post(new GpsDialogRunnable(this));
			} else {
				this.handler.post(new LocationSettingsDialogRunnable(this));
			}
		}
	}

	/**
	 * Back from the settings screen the state is checked again.
	 */
	@Override
	public void checkComplete() {
		if (this.gpsDialog != null) {
			this.handler.post(new LocationStateRunnable(this));
		}
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			this.handler.post(new LocationStateRunnable(this));
		} else {
			getHost().complete(this);
		}
	}
}
