/*
 * Stand-in for the vendor API (Motorola assisted GPS): a thin adapter over the platform's
 * LocationManager. The assisted provider is the platform "gps" provider; requests and removals go
 * to the platform, and the status listeners hear GPS started and stopped. The platform GPS needs no
 * PDE login, so setting the criteria reports the authorization as started and passed.
 */
package com.motorola.gps;

import android.app.ActivityThread;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotLocationManager {

    public static final String AGPS_PROVIDER = LocationManager.GPS_PROVIDER;

    private static MotLocationManager instance;

    private final LocationManager platform;

    private final List<MotGpsStatus.Listener> statusListeners = new CopyOnWriteArrayList<MotGpsStatus.Listener>();

    private MotLocationManager(LocationManager platform) {
        this.platform = platform;
    }

    public static synchronized MotLocationManager getMotLocationManager() {
        if (instance == null) {
            Context context = ActivityThread.currentApplication();
            instance = new MotLocationManager((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        }
        return instance;
    }

    public String getBestProvider(boolean enabledOnly) {
        return platform.getBestProvider(new Criteria(), enabledOnly);
    }

    public boolean isProviderEnabled(String provider) {
        return platform.isProviderEnabled(provider);
    }

    public void addGpsStatusListener(MotGpsStatus.Listener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    /**
     * Logs in to the PDE server of the criteria; the events come after this returns.
     */
    public void setVZLocationCriteria(String provider, VZCriteria criteria) {
        report(MotGpsStatus.AUTHORIZATION_STARTED);
        report(MotGpsStatus.AUTHORIZATION_PASSED);
    }

    /**
     * One fix when the config asks for one, else fixes every interval, on the looper given.
     */
    public void requestLocationUpdates(String provider, MotGpsConfig config, LocationListener listener, Looper looper) {
        if (config.numberOfFixes == 1) {
            platform.requestSingleUpdate(provider, listener, looper);
        } else {
            platform.requestLocationUpdates(provider, config.intervalSeconds * 1000L, 0f, listener, looper);
        }
        report(MotGpsStatus.GPS_STARTED);
    }

    public void removeUpdates(LocationListener listener) {
        platform.removeUpdates(listener);
        report(MotGpsStatus.GPS_STOPPED);
    }

    /**
     * Posts the event to the calling thread's looper (the main one when it has none).
     */
    private void report(final int event) {
        Looper looper = Looper.myLooper();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (MotGpsStatus.Listener listener : statusListeners) {
                    listener.a(event);
                }
            }
        });
    }
}
