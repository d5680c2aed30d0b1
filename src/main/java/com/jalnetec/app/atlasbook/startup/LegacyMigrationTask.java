package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * Moves an updated install off the 3D data of the old storage, so that its content goes to the
 * app's own storage. This runs only while the old-storage migration is switched on.
 */
class LegacyMigrationTask extends BaseTask {
	private final Activity activity;

	LegacyMigrationTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
	}

	@Override
	public void execute() {
		AppPreferences2 prefs = AppPreferences2.getInstance(this.activity);
		if (checkCondition() && DebugFlags.oldStorageMigrationEnabled && !prefs.isFreshInstall()
				&& prefs.hasOriginal3dData()) {
			prefs.setExistOriginal3dData(false);
		}
		getHost().complete(this);
	}
}
