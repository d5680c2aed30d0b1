package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.util.LogHelper.Logger;

/**
 * The navigation engine's log: a tag, the state it concerns and the message.
 */
final class NavLog {

    private NavLog() {
    }

    static void trace(String tag, String state, String message) {
        Logger.trace(tag, "[" + state + "]" + message);
    }

    static void info(String tag, String message) {
        Logger.info(tag, message);
    }

    static void warn(String tag, String state, String message) {
        Logger.warn(tag, "[" + state + "]" + message);
    }
}
