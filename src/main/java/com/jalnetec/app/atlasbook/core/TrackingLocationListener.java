/*
 * Tracking listener that reports error 4 through GpsTimeoutTask whenever no GPS fix arrives within
 * the tracking timeout. Each GPS-type fix restarts the timer, and reset stops it for good.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.pal.location.NBLocation;

import java.util.Timer;
import java.util.TimerTask;

class TrackingLocationListener extends LocationListenerBase {
    private Timer timer;
    private TimerTask timeoutTask;

    public TrackingLocationListener(GpsLocationManager provider, LocationCallback callback, Object key) {
        super(provider, callback, key);
        scheduleTimeout();
    }

    /**
     * Any earlier timer is cancelled first, so at most one timeout task runs for this listener.
     */
    private synchronized void scheduleTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
            this.timeoutTask = null;
        }
        this.timer = new Timer("GPS_TIME_OUT");
        this.timeoutTask = new GpsTimeoutTask(this);
        // The first run and each later run come one timeout apart; with 30000 ms, error 4 is
        // reported at 30 s, 60 s and so on until a GPS fix or a reset.
        this.timer.scheduleAtFixedRate(this.timeoutTask, this.provider.trackingTimeoutMs(), this.provider.trackingTimeoutMs());
    }

    @Override
    public synchronized void reset() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    public void locationUpdated(NBLocation nbLocation) {
        // A GPS fix restarts the timeout
        if (nbLocation != null && nbLocation.getLocationType() == 1 && this.timer != null) {
            scheduleTimeout();
        }
        super.locationUpdated(nbLocation);
    }
}
