package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.alvedor.SCHI535.R;

/**
 * Loads the defaults of the navigation, regional and speed limit settings into the app's
 * preferences; values already set stay. (The display screen's brightness preference reads the map
 * configuration, which is not on the device yet at this point.)
 */
class SettingsLoadTask extends BaseTask {
	private static final int[] SETTINGS = { R.xml.navigation, R.xml.regional, R.xml.speed_limits };
	private final Activity activity;

	SettingsLoadTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
		this.activity = host.getActivity();
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			for (int i = 0; i < SETTINGS.length; i++) {
				PreferenceManager.setDefaultValues(this.activity, SETTINGS[i], true);
			}
		}
		getHost().complete(this);
	}
}
