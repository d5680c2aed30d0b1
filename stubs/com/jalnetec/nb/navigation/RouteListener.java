/*
 * Stand-in for the outside SDK (nb.navigation): the callbacks of RouteHandler, for the app's
 * navigation session (the entry is described in RouteHandler).
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBHandlerListener;

public interface RouteListener extends NBHandlerListener {

    /** The planned trips, the main route first; comes before onRequestComplete. */
    void onRoute(ITrip[] trips, RouteHandler handler);
}
