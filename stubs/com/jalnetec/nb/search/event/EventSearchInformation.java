/*
 * Stand-in for the outside SDK: the answer of the local stand-in to an event or movie search: the
 * venues (nearest first) with their showings, the distinct films or events, and a summary per
 * category and day. The page of a movie search is a page of films, of an event search a page of
 * venues.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventSummary;
import com.jalnetec.nb.search.SearchInformation;

import java.util.List;

public class EventSearchInformation extends SearchInformation {

    private final List<EventPOI> pois;

    private final List<EventContent> contents;

    private final List<EventSummary> summaries;

    EventSearchInformation(List<EventPOI> pois, List<EventContent> contents, List<EventSummary> summaries,
            int start, int count, int total) {
        super(start, count, total, null);
        this.pois = pois;
        this.contents = contents;
        this.summaries = summaries;
    }

    public int getPOICount() {
        return pois.size();
    }

    public EventPOI getPOI(int index) {
        return pois.get(index);
    }

    public int getEventCount() {
        return contents.size();
    }

    public EventContent getEventContent(int index) {
        return contents.get(index);
    }

    public int getEventSummaryCount() {
        return summaries.size();
    }

    public EventSummary getSummary(int index) {
        return summaries.get(index);
    }
}
