package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The speed-limit warning level, chosen from the kph or mph levels the XML gives under the
 * matching key (warning_level_kph or warning_level_mph), where the speed alerts read it.
 */
public class WarningLevelPreference extends CustomListPreference {

	public WarningLevelPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WarningLevelPreference(Context context) {
		super(context);
	}
}
