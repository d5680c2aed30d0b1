/*
 * Gathers traffic incidents to show on the route type selector's map. For every trip from the
 * screen it reads the trip's incident list and keeps only TrafficIncidentPlace entries. The
 * combined set is then passed to the map controller. The selector's map listener queues this task
 * after a reset.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.ITrip;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

class RouteTypeSelectorIncidentCollector implements Runnable {
    final RouteTypeSelectorMapListener owner;
    RouteTypeSelectorIncidentCollector(RouteTypeSelectorMapListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Vector trips = owner.screen.getTrips();
        // With no trip list, nothing is sent to the map.
        if (trips != null) {
            // collect the distinct incident places of all trips
            HashSet set = new HashSet();
            for (Iterator iter = trips.iterator(); iter.hasNext();) {
                ITrip iTrip = (ITrip) iter.next();
                Vector incidents = iTrip.getTrafficInfo().getTrafficIncidents(0.0);
                int size = incidents.size();
                for (int i = 0; i < size; i++) {
                    // Other entry types are skipped, and the HashSet keeps a place that appears on
                    // several trips only once.
                    if (incidents.get(i) instanceof TrafficIncidentPlace) {
                        set.add((TrafficIncidentPlace) incidents.get(i));
                    }
                }
            }
            owner.screen.mapView.getMapController().showTrafficIncidentSet(set);
        }
    }

};
