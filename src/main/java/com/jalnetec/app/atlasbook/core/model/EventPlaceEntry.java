package com.jalnetec.app.atlasbook.core.model;

import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventPlace;

/**
 * One event at one venue, with the venue's distance from the search centre. Event results are
 * cached as a table of these.
 */
public class EventPlaceEntry {

    public final Event event;

    public final EventPlace eventPlace;

    /** The venue, as a place. */
    public final Place place;

    /** The venue, as the item a list row names. */
    public final Place poi;

    public final double distance;

    public EventPlaceEntry(Event event, EventPlace eventPlace, double distance) {
        this.event = event;
        this.eventPlace = eventPlace;
        this.place = eventPlace;
        this.poi = eventPlace;
        this.distance = distance;
    }
}
