/*
 * Stand-in for the outside SDK: the events of one category on one day, as a search summary gives them. The time is in GPS seconds, the UTC offset of the place in seconds; the search filter is the one that asks for those events.
 */
package com.jalnetec.nb.data;

public class EventSummary {

    private final Category category;

    private final long time;

    private final int utcOffset;

    private final Pair searchFilter;

    public EventSummary(Category category, long time, int utcOffset, Pair searchFilter) {
        this.category = category;
        this.time = time;
        this.utcOffset = utcOffset;
        this.searchFilter = searchFilter;
    }

    public Category getCategory() {
        return category;
    }

    public long getTime() {
        return time;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    public Pair getSearchFilter() {
        return searchFilter;
    }
}
