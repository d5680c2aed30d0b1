/*
 * Forwards messages to Logger.debug, gated by a constant flag that is set to true.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;

class LogHelper {

    private static final boolean enabled = true;

    public static void log(Object caller, String message) {
        if (enabled) {
            Logger.debug(caller, message);
        }
    }
}
