/*
 * Stand-in for the outside SDK: the watcher of the device's network that the PAL supplies (the app subclasses it). It keeps the connectivity listeners; the subclass calls notifyConnectivityChanged when the network changes.
 */
package com.jalnetec.pal.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NetworkConnectivityManager {

    private final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<ConnectivityListener>();

    public void addConnectivityListener(ConnectivityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyConnectivityChanged() {
        for (ConnectivityListener listener : listeners) {
            listener.onConnectivityChanged();
        }
    }

    public abstract void destroy();
}
