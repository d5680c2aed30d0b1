/*
 * Stand-in for the outside SDK: an event search of the local search stand-in: the events of the
 * coming week (from the start time) at venues around a point, narrowed by event type or category
 * code, by a kid-friendly rating, by a name and by the day a summary names.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchParameters;

import java.util.ArrayList;
import java.util.List;

public class EventSearchParameters extends SearchParameters {

    final List<String> eventTypes = new ArrayList<String>();

    boolean kidFriendly;

    long startTime;

    public EventSearchParameters(GPSPoint position) {
        super(position);
    }

    /**
     * A category code of the events wanted, or "All".
     */
    public void addEventType(String type) {
        eventTypes.add(type);
    }

    /**
     * A pair of an event summary's filter, such as ("day", "2024-05-31").
     */
    public void addFilter(Pair pair) {
        if (pair != null) {
            getSearchFilter().addSearchPair(pair);
        }
    }

    /**
     * "KidFriendly" keeps only events for children; "All" keeps every event.
     */
    public void setEventRating(String rating) {
        kidFriendly = "KidFriendly".equalsIgnoreCase(rating);
    }

    /**
     * The local wall-clock time to start from, in GPS seconds; now when never set.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
