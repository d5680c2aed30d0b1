/*
 * Registers one receiver for connectivity broadcasts and passes each one on through
 * notifyConnectivityChanged. getInstance keeps one instance per context: a different context
 * destroys the old instance, unregistering its receiver, before a new one registers.
 */
package com.jalnetec.pal.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jalnetec.pal.network.NetworkConnectivityManager;

/**
 * Watches the device's network for the SDK: each connectivity broadcast is passed on to the
 * registered connectivity listeners. One instance serves the application (the context it is asked
 * with) until destroy.
 */
public class AndroidConnectivityManager extends NetworkConnectivityManager {

    private static AndroidConnectivityManager instance;

    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyConnectivityChanged();
        }
    };

    private AndroidConnectivityManager(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized AndroidConnectivityManager getInstance(Context context) {
        // Contexts are compared by identity, so an activity and its application context count as
        // different.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.destroy();
            }
            instance = new AndroidConnectivityManager(context);
        }
        return instance;
    }

    @Override
    public void destroy() {
        synchronized (AndroidConnectivityManager.class) {
            // A null context marks an instance already destroyed, so a second destroy does not
            // unregister again, which the platform rejects with an exception.
            if (context != null) {
                context.unregisterReceiver(receiver);
                context = null;
            }
            // The singleton is cleared only if it is still this instance, so destroying a replaced
            // one keeps the newer instance.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
