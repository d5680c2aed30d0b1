package com.jalnetec.app.atlasbook.navigation.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The window set-up of the navigation screen: it stays on and shows over the lock screen while
 * guiding.
 */
public final class NavScreenHelper {
	private static final int NAV_WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

	private NavScreenHelper() {
	}

	public static boolean isApplied(Activity activity) {
		return (activity.getWindow().getAttributes().flags & NAV_WINDOW_FLAGS) == NAV_WINDOW_FLAGS;
	}

	public static void apply(Activity activity) {
		activity.getWindow().addFlags(NAV_WINDOW_FLAGS);
	}
}
