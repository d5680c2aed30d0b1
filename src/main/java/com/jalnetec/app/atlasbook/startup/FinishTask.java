package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper;

/**
 * Startup went through: the next start takes the normal task list.
 */
class FinishTask extends BaseTask {
	private final Activity activity;

	FinishTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
	}

	@Override
	public void execute() {
		LogHelper.Logger.info(this, "[execute]");
		AppPreferences2.getInstance(this.activity).setFirstBoot(false);
		getHost().complete(this);
	}
}
