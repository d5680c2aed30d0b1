/*
 * Ends the location request stored under one key; GpsLocationManager posts it to its GPS thread
 * through postCancel. Because it is queued behind earlier posts, a cancel posted after a request
 * finds the listener that request stored.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;

class CancelLocationRunnable implements Runnable {
    final boolean notifyOnCancel;
    final Object key;
    final GpsLocationManager provider;

    CancelLocationRunnable(GpsLocationManager provider, Object key, boolean notifyOnCancel) {
        this.provider = provider;
        this.key = key;
        this.notifyOnCancel = notifyOnCancel;
    }

    public void run() {
        LocationListenerBase listener = (LocationListenerBase) this.provider.pendingListeners.get(this.key);
        if (listener != null) {
            Logger.c(this, "LS-CANCEL: Received");
            // reset stops a tracking listener's timeout timer first, so no timeout error fires
            // after the cancel.
            listener.reset();
            this.provider.requestQueue.cancel(listener);
            this.provider.pendingListeners.remove(this.key);
            if (this.notifyOnCancel) {
                // Only the public cancel path asks for this; the callback then gets error 1.
                listener.reportError(1);
                return;
            }
            return;
        }
        // Reached when the request never ran, was already cancelled, or its stream already
        // completed.
        Logger.e(this, "LS-CANCEL: No match for key " + this.key + " in " + this.provider.pendingListeners.keySet());
    }
}
