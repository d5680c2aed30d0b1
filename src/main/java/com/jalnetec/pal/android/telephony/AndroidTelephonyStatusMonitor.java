package com.jalnetec.pal.android.telephony;

import android.content.Context;

import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;

/**
 * The phone state watcher of the platform layer. One instance serves the process until destroy,
 * after which getInstance makes a new one.
 */
public class AndroidTelephonyStatusMonitor implements ITelephonyStatusMonitor {

    private static AndroidTelephonyStatusMonitor instance;

    private Context context;

    private AndroidTelephonyStatusMonitor(Context context) {
        this.context = context;
    }

    public static synchronized AndroidTelephonyStatusMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidTelephonyStatusMonitor(context);
        }
        return instance;
    }

    public void destroy() {
        synchronized (AndroidTelephonyStatusMonitor.class) {
            context = null;
            if (instance == this) {
                instance = null;
            }
        }
    }
}
