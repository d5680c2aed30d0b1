package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.nb.navigation.ITrip;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The routes of the current route request as the trip engine keeps them: the planned trips (main
 * route first), the one being driven, and the last route error (3000 means none). The getting-route
 * state fills it, the route-selection state takes its first trip.
 */
public class RouteData {
    private ArrayList routes = new ArrayList();
    private ITrip currentTrip;
    private short routeError = 3000;
    private boolean active;

    /** Counts the changes readers are told of through refresh. */
    private int version;

    public ArrayList getRoutes() {
        return routes;
    }

    /** The planned trips replace the earlier ones; a null vector leaves none. */
    public void setRoutes(Vector planned) {
        routes = planned != null ? new ArrayList(planned) : new ArrayList();
    }

    public ITrip getCurrentTrip() {
        return currentTrip;
    }

    public void setCurrentTrip(ITrip trip) {
        this.currentTrip = trip;
    }

    public short getRouteError() {
        return routeError;
    }

    public void setRouteError(short routeError) {
        this.routeError = routeError;
    }

    /** The current trip is the one being driven from now on. */
    public void activate() {
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    /** Marks the data as changed, so a reader holding an older version reads it again. */
    public void refresh() {
        version++;
    }

    public int getVersion() {
        return version;
    }

    /** Drops the routes and the current trip; the error goes back to none. */
    public void reset() {
        routes = new ArrayList();
        currentTrip = null;
        routeError = 3000;
        active = false;
    }
}
