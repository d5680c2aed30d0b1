/*
 * Stand-in for the outside SDK: the traffic incident search. Its local stand-in server answers
 * from incidents.tsv: the incidents inside the boundary (or within the search radius of the
 * point) whose severity reaches the asked level, nearest first, each started and ending at times
 * counted from the request (Java time, in milliseconds, as the incident details show them).
 */
package com.jalnetec.nb.search.traffic;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.search.LocalData;
import com.jalnetec.nb.search.PlaceQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrafficSearchHandler extends NBHandler {

    private TrafficSearchHandler(TrafficSearchListener listener, NBContext context) {
        super(listener, context);
    }

    public static TrafficSearchHandler getHandler(TrafficSearchListener listener, NBContext context) {
        return new TrafficSearchHandler(listener, context);
    }

    public void startRequest(TrafficSearchParameters parameters) {
        start(parameters);
    }

    @Override
    protected void compute(Object request) {
        TrafficSearchParameters parameters = (TrafficSearchParameters) request;
        long now = System.currentTimeMillis();
        List<TrafficIncidentPOI> found = new ArrayList<TrafficIncidentPOI>();
        for (String[] row : LocalData.get(getContext()).table("incidents.tsv")) {
            double lat = LocalData.parse(row[1]);
            double lon = LocalData.parse(row[2]);
            int severity = Integer.parseInt(row[4]);
            if (severity > parameters.severity || !PlaceQuery.inArea(parameters, lat, lon)) {
                continue;
            }
            found.add(new TrafficIncidentPOI(incident(row, now), PlaceQuery.distance(parameters, lat, lon)));
        }
        Collections.sort(found, new Comparator<TrafficIncidentPOI>() {
            public int compare(TrafficIncidentPOI a, TrafficIncidentPOI b) {
                return Double.compare(a.getDistance(), b.getDistance());
            }
        });
        int size = PlaceQuery.pageSize(parameters, 100);
        int first = PlaceQuery.first(parameters, size);
        final TrafficSearchInformation information = new TrafficSearchInformation(
                PlaceQuery.page(found, first, size), first, found.size());
        result(() -> ((TrafficSearchListener) getListener()).onTrafficSearch(information, this));
    }

    /**
     * The incident of a row of incidents.tsv, started and ending at times counted from now (Java
     * time, milliseconds).
     */
    public static TrafficIncidentPlace incident(String[] row, long now) {
        Location location = new Location();
        location.setLatLon(LocalData.parse(row[1]), LocalData.parse(row[2]));
        location.setStreet(row[3]);
        long start = now - Long.parseLong(row[7]) * 60000;
        return new TrafficIncidentPlace(row[5], location, row[3], row[6], Integer.parseInt(row[4]),
                start, start + Long.parseLong(row[8]) * 60000);
    }
}
