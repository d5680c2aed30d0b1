package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LocaleUtil;

/**
 * Picks the device's language among the supported ones (used while no language is chosen) and
 * applies the app's language.
 */
class LocaleInitTask extends BaseTask {
	private final Activity activity;

	LocaleInitTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			AppContext.getInstance().getConfig().chooseLocale();
			LocaleUtil.applyLocale(this.activity);
		}
		getHost().complete(this);
	}
}
