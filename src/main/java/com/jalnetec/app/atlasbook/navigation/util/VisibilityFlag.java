package com.jalnetec.app.atlasbook.navigation.util;

import android.view.View;

/**
 * Put into a direction list row instead of a value: the row's view is hidden, keeping its room
 * (INVISIBLE) or not (GONE).
 */
public enum VisibilityFlag {
	INVISIBLE(View.INVISIBLE), GONE(View.GONE);

	final int visibility;

	VisibilityFlag(int visibility) {
		this.visibility = visibility;
	}
}
