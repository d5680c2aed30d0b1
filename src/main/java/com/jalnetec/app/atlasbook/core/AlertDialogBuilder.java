package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Opens a screen for a request from another app after a short delay, so the screen that showed
 * the progress has closed first.
 */
class AlertDialogBuilder extends Thread {
    static final long DELAY_MS = 500;

    final App2AppRequestHandler controller;
    final Class activityClass;

    AlertDialogBuilder(App2AppRequestHandler controller, Class activityClass) {
        super("App2AppLaunch");
        this.controller = controller;
        this.activityClass = activityClass;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException e) {
            Logger.debug(this, "launch delay interrupted");
        }
        Intent intent = new Intent(controller.context, activityClass);
        if (!(controller.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        controller.context.startActivity(intent);
    }
}
