/*
 * Stand-in for the outside SDK: a venue and the events it shows.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class EventPlace extends Place {

    private final Vector<Event> events = new Vector<Event>();

    public EventPlace() {
    }

    public EventPlace(String name, Location location) {
        super(name, location);
    }

    public void addEvent(Event event) {
        events.addElement(event);
    }

    public int getEventsCount() {
        return events.size();
    }

    public Event getEvent(int index) {
        return events.elementAt(index);
    }

}
