/*
 * Stand-in for the outside SDK: one slice of the matches of a geocode request, best first.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.ResultSlice;

import java.util.List;

public class GeocodeInformation {

    private final List<Location> locations;

    private final ResultSlice resultSlice;

    GeocodeInformation(List<Location> locations, ResultSlice resultSlice) {
        this.locations = locations;
        this.resultSlice = resultSlice;
    }

    public int getResultCount() {
        return locations.size();
    }

    public Location getLocation(int index) {
        return locations.get(index);
    }

    /**
     * Where these matches lie among all: start is the index of the first, end the index after the
     * last, total the number of all matches.
     */
    public ResultSlice getResultSlice() {
        return resultSlice;
    }
}
