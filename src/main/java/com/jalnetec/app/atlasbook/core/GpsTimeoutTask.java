/*
 * Timer task that reports error 4 to a tracking listener's callback each time its tracking timeout
 * elapses without being reset.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;

import java.util.TimerTask;

class GpsTimeoutTask extends TimerTask {
    final TrackingLocationListener owner;

    GpsTimeoutTask(TrackingLocationListener owner) {
        this.owner = owner;
    }

    public void run() {
        // Runs on the Timer's own thread, not on the GPS thread.
        Logger.b(this, "No GPS received in " + this.owner.provider.trackingTimeoutMs() + "s; timing out (GPSObserver " + this.owner.callback + ")");
        // As a fixed-rate task, it keeps reporting once per period until the listener reschedules
        // or resets its timer.
        this.owner.reportError(4);
    }
}
