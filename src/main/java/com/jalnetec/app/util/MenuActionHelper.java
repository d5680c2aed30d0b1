package com.jalnetec.app.util;

import android.app.Activity;

/**
 * The test menu of the start screen: its one action copies the app's databases off for a look.
 */
public class MenuActionHelper {

	/** Copies the databases to the external storage. */
	public static final int ACTION_DUMP_DATABASE = 0;

	private MenuActionHelper() {
	}

	/**
	 * The action the start screen's menu item stands for.
	 */
	public static int resolveAction(Activity activity) {
		return ACTION_DUMP_DATABASE;
	}

	public static void performAction(Activity activity, int action) {
		if (action == ACTION_DUMP_DATABASE) {
			FileDumper.dump(activity, activity.getDatabasePath("x").getParent());
		}
	}
}
