/*
 * Stand-in for the outside SDK: a geocode request: the address (structured or free-form) to
 * find, the position to rank the matches by, and the slice of the matches wanted.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.pal.gps.Position;

public class GeocodeParameters {

    final Location location;

    Position position;

    ResultSlice resultSlice;

    public GeocodeParameters(Location location) {
        this.location = location;
    }

    /**
     * Matches nearer this position come first; without one, the location's own point is used.
     */
    public void setPosition(Position position) {
        this.position = position;
    }

    /**
     * The matches from index start up to, not including, index end; the first ten when not set.
     */
    public void setResultSlice(ResultSlice resultSlice) {
        this.resultSlice = resultSlice;
    }
}
