/*
 * Stand-in for the outside SDK: the HTTP connection handler that the tile, image and city-data stand-ins are given. Here nothing leaves the device: it only holds the Android context and whether connections are kept open between requests.
 */
package com.jalnetec.platform.android.network;

import android.content.Context;

import com.jalnetec.pal.network.IConnectionHandler;

public class ConnectionHandler2 implements IConnectionHandler {

    private Context context;

    private final boolean keepAlive;

    public ConnectionHandler2(Context context, boolean keepAlive) {
        this.context = context;
        this.keepAlive = keepAlive;
    }

    public void destroy() {
        context = null;
    }
}
