/*
 * Stand-in for the outside SDK: one showing of an event (a film, a concert) at a place, at a GPS time in seconds.
 */
package com.jalnetec.nb.data;

public class Event {

    private final EventContent content;

    private final long time;

    public Event(EventContent content, long time) {
        this.content = content;
        this.time = time;
    }

    public EventContent getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
