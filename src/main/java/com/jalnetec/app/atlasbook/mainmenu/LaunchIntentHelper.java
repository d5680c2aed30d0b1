/*
 * Reads the SHUTDOWN_APP and RESTART_APP boolean extras from the main activity's launch intent.
 */
package com.jalnetec.app.atlasbook.mainmenu;

public class LaunchIntentHelper {
    public LaunchIntentHelper() {
    }

    public static boolean isShutdownRequested(MainViewActivity activity) {
        boolean result;
        // No extras at all counts as false, as does a missing key through getBoolean's default.
        if (activity.getIntent().getExtras() == null) {
            result = false;
        } else {
            result = activity.getIntent().getExtras().getBoolean("SHUTDOWN_APP", Boolean.FALSE.booleanValue());
        }

        return result;
    }

    public static boolean isRestartRequested(MainViewActivity activity) {
        boolean result;

        // Same rule for RESTART_APP: an absent bundle or an absent key both give false.
        if (activity.getIntent().getExtras() != null) {
            result = activity.getIntent().getExtras().getBoolean("RESTART_APP", false);
        } else {
            result = false;
        }

        return result;
    }
}
