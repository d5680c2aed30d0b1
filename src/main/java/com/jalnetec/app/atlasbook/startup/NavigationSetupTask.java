package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AtlasBookConfig;

/**
 * Chooses the guidance voice: while none is set, the default voice of the app's language, whose
 * fileset the voice download then fetches.
 */
class NavigationSetupTask extends BaseTask {
	private final Activity activity;

	NavigationSetupTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
	}

	@Override
	public void execute() {
		AppPreferences2 prefs = AppPreferences2.getInstance(this.activity);
		if (checkCondition() && prefs.getVoiceType().length() == 0) {
			AtlasBookConfig config = AppContext.getInstance().getConfig();
			prefs.setVoiceType(config.getVoiceFileset(config.getCurrentLocale(), false));
		}
		getHost().complete(this);
	}
}
