package com.jalnetec.app.atlasbook.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.jalnetec.app.atlasbook.core.receiver.ScreenListenerReceiver;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Runs while the app runs and listens for the screen going off and on: while the screen is off a
 * partial wake lock keeps the app's work (navigation, downloads) going; it is let go when the
 * screen comes back on.
 */
public class ScreenListenService extends Service {

    private ScreenListenerReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new ScreenListenerReceiver();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "atlasbook:screen");
            lock.setReferenceCounted(false);
            receiver.setWakeLock(lock);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
        Logger.info(this, "screen listener registered");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept running until the app stops it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            PowerManager.WakeLock lock = receiver.getWakeLock();
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
