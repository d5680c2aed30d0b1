/*
 * Runs a Looper and publishes a Handler for it in owner.handler, so tasks posted there run on this
 * thread. destroy() may come before the looper exists; the quitRequested flag, checked under the
 * same lock, quits the loop at once in that case.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {
    final AnnouncementPlayer owner;
    Looper looper = null;
    private boolean quitRequested = false;

    LooperThread (AnnouncementPlayer owner) {
        this.owner = owner;
    }

    public synchronized void destroy() {
        quitRequested = true;
        if ( looper != null ) {
            looper.quit();
            looper = null;
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            looper = Looper.myLooper();
            owner.handler = new Handler(looper);
            if ( quitRequested ) {
                looper.quit();
            }
        }

        Looper.loop();
    }
}
