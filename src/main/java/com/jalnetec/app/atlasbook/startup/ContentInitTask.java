package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;

/**
 * Makes sure map content has a storage path: the default one while none is stored.
 */
class ContentInitTask extends BaseTask {
	private final Activity activity;

	ContentInitTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
	}

	@Override
	public void execute() {
		AppPreferences2 prefs = AppPreferences2.getInstance(this.activity);
		if (checkCondition() && prefs.getStoragePath().length() == 0) {
			prefs.setStoragePath(AddressFormatter.getDefaultStoragePath());
		}
		getHost().complete(this);
	}
}
