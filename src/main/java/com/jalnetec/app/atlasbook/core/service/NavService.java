package com.jalnetec.app.atlasbook.core.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Bound while a tracking navigation runs: it holds the navigation notification as a foreground
 * service, so the system keeps the app alive while the guidance goes on in the background. The
 * notification goes when the last client unbinds.
 */
public class NavService extends Service {

    /** The id the navigation notification is shown under. */
    public static final int NOTIFICATION_ID = 900;

    /** What a client gets on binding: the service itself. */
    public class LocalBinder extends Binder {
        public NavService getService() {
            return NavService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        showNotification();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopForeground(true);
        return false;
    }

    /** Shows the navigation notification the notification controller built. */
    public void showNotification() {
        Notification notification = AppContext.getInstance(this).getNotificationController().getTrackNotification();
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
