/*
 * Orders traffic incidents by ascending distance for sorting. compare casts both arguments to
 * TrafficIncidentPOI, so a list holding any other element type throws ClassCastException.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.nb.data.TrafficIncidentPOI;

import java.util.Comparator;

class RouteSummaryDistanceComparator implements Comparator {

    final RouteSummaryScreen screen;

    RouteSummaryDistanceComparator(RouteSummaryScreen screen) {
        this.screen = screen;
    }

    /**
     * Compares with < and > rather than subtraction, so the result is exactly -1, 0 or 1. Equal
     * distances give 0, so a stable sort keeps their order.
     */
    public int compareByDistance(TrafficIncidentPOI incident1, TrafficIncidentPOI incident2) {
        if (incident1.getDistance() < incident2.getDistance())
            return -1;
        else if (incident1.getDistance() > incident2.getDistance())
            return 1;
        else
            return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDistance((TrafficIncidentPOI) o1, (TrafficIncidentPOI) o2);
    }

}
