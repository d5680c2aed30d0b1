/*
 * Stand-in for the outside SDK: one page of traffic incidents answered by the local search
 * stand-in, nearest first.
 */
package com.jalnetec.nb.search.traffic;

import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.search.SearchInformation;

import java.util.List;

public class TrafficSearchInformation extends SearchInformation {

    private final List<TrafficIncidentPOI> pois;

    TrafficSearchInformation(List<TrafficIncidentPOI> pois, int start, int total) {
        super(start, pois.size(), total, null);
        this.pois = pois;
    }

    public int getResultCount() {
        return pois.size();
    }

    public TrafficIncidentPOI getPOI(int index) {
        return pois.get(index);
    }
}
