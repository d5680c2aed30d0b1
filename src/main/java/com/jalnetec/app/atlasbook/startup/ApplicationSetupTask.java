package com.jalnetec.app.atlasbook.startup;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper;

/**
 * Stores the version of the installed app, which StartupScreen compares on the next start to
 * find out whether the app was updated.
 */
class ApplicationSetupTask extends BaseTask {
	private final Context context;

	ApplicationSetupTask(TaskHost host, Context context) {
		super(new AlwaysTrueCondition(), host);
		this.context = context;
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			try {
				String version = this.context.getPackageManager()
						.getPackageInfo(this.context.getPackageName(), 0).versionName;
				AppPreferences2.getInstance(this.context).setAppVersionNum(version);
			} catch (PackageManager.NameNotFoundException e) {
				LogHelper.Logger.error(this, "no package info: " + e.getMessage());
			}
		}
		getHost().complete(this);
	}
}
