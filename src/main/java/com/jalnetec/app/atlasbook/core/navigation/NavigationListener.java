package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.nb.NBException;

import java.util.Vector;

/**
 * The events of a route request and of the navigation states: the request's lifecycle, the routes
 * received or changed, and the state the navigator moved to.
 */
public interface NavigationListener {

    void onStarted();

    void onProgress(int progress);

    void onError(NBException error);

    /** The routes of a new request, the main route first. */
    void onRouteReceived(Vector routes);

    void onCancelled();

    /** The routes after the route options changed. */
    void onRouteChanged(Vector routes);

    void onCompleted();

    void onTimeout();

    /** The navigator moved to this state. */
    void onStateChanged(NavState state);
}
