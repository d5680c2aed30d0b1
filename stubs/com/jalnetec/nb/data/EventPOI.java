/*
 * Stand-in for the outside SDK: an event venue found by a search, with its distance in metres.
 */
package com.jalnetec.nb.data;

public class EventPOI extends POI {

    public EventPOI(EventPlace eventPlace, double distance) {
        super(eventPlace, distance);
    }

    /**
     * A POI for one event: its place is a copy of the venue that lists just that event.
     */
    public EventPOI(EventPlace eventPlace, Event event) {
        super(single(eventPlace, event), 0);
    }

    public EventPlace getEventPlace() {
        return (EventPlace) getPlace();
    }

    private static EventPlace single(EventPlace eventPlace, Event event) {
        EventPlace place = new EventPlace();
        place.copy(eventPlace);
        place.addEvent(event);
        return place;
    }
}
