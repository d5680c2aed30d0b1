package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper;

/**
 * Checks that every fileset the app needs is on the device; a missing one marks the filesets for
 * download.
 */
class ConfigCheckTask extends BaseTask {
	private final Activity activity;

	ConfigCheckTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
	}

	@Override
	public void execute() {
		if (checkCondition() && !AppContext.getInstance().getFilesetManager().hasAllFilesets()) {
			LogHelper.Logger.info(this, "[execute]filesets missing");
			AppPreferences2.getInstance(this.activity).setFilesetNeedDownload(true);
		}
		getHost().complete(this);
	}
}
