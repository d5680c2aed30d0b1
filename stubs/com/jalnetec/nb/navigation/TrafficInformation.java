/*
 * Stand-in for the outside SDK (nb.navigation): the traffic along a trip. Its local stand-in
 * server answers from incidents.tsv: the incidents within 100 m of the route's line, each at its
 * distance along the route (metres from the start to the nearest point of the line), on the
 * maneuver whose leg holds that point, started and ending at times counted from the request (as
 * the traffic search gives them). The route has no congestion data, so each traffic item is one
 * of those incidents.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.search.LocalData;
import com.jalnetec.nb.search.traffic.TrafficSearchHandler;

import java.util.List;
import java.util.Vector;

/**
 * Incidents and congestion along the trip, asked for from a distance (metres from the start) on.
 */
public class TrafficInformation {
    /** How far from the route's line an incident still lies on the route, in metres. */
    static final double CORRIDOR = 100;

    private final RouteInformation route;
    /** The route's incidents, by distance from the start. */
    private final Vector<TrafficIncidentPlace> incidents = new Vector<TrafficIncidentPlace>();

    /**
     * The incidents of the rows (incidents.tsv) that lie on the route, at the request time now
     * (Java time, milliseconds).
     */
    TrafficInformation(RouteInformation route, List<String[]> rows, long now) {
        this.route = route;
        for (String[] row : rows) {
            double[] at = route.locate(LocalData.parse(row[1]), LocalData.parse(row[2]));
            if (at[1] > CORRIDOR) {
                continue;
            }
            TrafficIncidentPlace incident = TrafficSearchHandler.incident(row, now);
            incident.setDistanceFromStartOfTrip(at[0]);
            incident.setManNumber(route.maneuverAt(at[0]));
            int i = 0;
            while (i < incidents.size() && incidents.get(i).getDistanceFromStartOfTrip() <= at[0]) {
                i++;
            }
            incidents.add(i, incident);
        }
        for (TrafficIncidentPlace incident : incidents) {
            route.getManeuver(incident.getManNumber()).getTrafficIncidents().add(incident);
        }
    }

    /** The first incident beyond the distance, null when there is none. */
    public TrafficIncidentPlace getTrafficIncident(double fromDistance) {
        Vector<TrafficIncidentPlace> ahead = getTrafficIncidents(fromDistance);
        return ahead.isEmpty() ? null : ahead.firstElement();
    }

    /** The incidents beyond the distance. */
    public Vector<TrafficIncidentPlace> getTrafficIncidents(double fromDistance) {
        Vector<TrafficIncidentPlace> ahead = new Vector<TrafficIncidentPlace>();
        for (TrafficIncidentPlace incident : incidents) {
            if (incident.getDistanceFromStartOfTrip() > fromDistance) {
                ahead.add(incident);
            }
        }
        return ahead;
    }

    /** The number of incidents on the maneuver's leg. */
    public int getTrafficIncidentsCount(int maneuver) {
        NavManeuver leg = route.getManeuver(maneuver);
        return leg != null ? leg.getTrafficIncidents().size() : 0;
    }

    /** The traffic items beyond the distance: the incidents. */
    public Vector<TrafficAdaptor> getTrafficItems(double fromDistance) {
        Vector<TrafficAdaptor> items = new Vector<TrafficAdaptor>();
        for (TrafficIncidentPlace incident : getTrafficIncidents(fromDistance)) {
            items.add(new TrafficAdaptor(TrafficAdaptor.TYPE_INCIDENT, incident.getDistanceFromStartOfTrip()));
        }
        return items;
    }

    /** The traffic-covered region the distance lies in, null when none. */
    public Object getTrafficRegion(double distance) {
        return null;
    }
}
