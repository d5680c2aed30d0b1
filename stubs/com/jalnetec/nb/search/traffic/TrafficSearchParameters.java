/*
 * Stand-in for the outside SDK: a traffic incident search of the local search stand-in: the
 * incidents in a box (or around a point) at least as severe as a given level.
 */
package com.jalnetec.nb.search.traffic;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;

public class TrafficSearchParameters extends SearchParameters {

    int severity = 4;

    public TrafficSearchParameters(GPSPoint position) {
        super(position);
    }

    /**
     * The least severe level wanted, "0" (severe) to "4" (minor, the default): "3" leaves out
     * the minor incidents.
     */
    public void setSeverity(String severity) {
        this.severity = Integer.parseInt(severity.trim());
    }
}
