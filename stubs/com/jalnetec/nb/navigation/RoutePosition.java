/*
 * Stand-in for the outside SDK (nb.navigation): where the last GPS fix put the trip within its
 * current maneuver, as NavigationState.getCurrRoutePos() answers it.
 */
package com.jalnetec.nb.navigation;

/**
 * Distances in metres to the current maneuver's point. A direct-line leg is one segment, so both
 * are the same.
 */
public class RoutePosition {
    private final double maneuverDistanceRemaining;

    RoutePosition(double maneuverDistanceRemaining) {
        this.maneuverDistanceRemaining = maneuverDistanceRemaining;
    }

    public double getManeuverDistanceRemaining() {
        return maneuverDistanceRemaining;
    }

    public double getSegmentRemain() {
        return maneuverDistanceRemaining;
    }
}
