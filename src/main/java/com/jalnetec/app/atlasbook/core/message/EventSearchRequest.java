/*
 * Holds an event search as a FuelSearchTask with type code 1005. The EventSearchInformation is
 * kept in the base class's search information slot and is cast back on read. A sort order and
 * three result flags ride alongside, and all of them are false until set.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.event.EventSearchInformation;

public class EventSearchRequest extends FuelSearchTask {

    private static final int TYPE = 1005;

    private boolean sortAscending = false;

    public EventSearchRequest(EventSearchInformation info) {
        super();
        this.setSearchInformation((SearchInformation) info);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setEventInformation(EventSearchInformation info) {
        this.setSearchInformation((SearchInformation) info);
    }

    /**
     * Returns this so the call can be chained onto the constructor, for example new
     * EventSearchRequest(info).setSortAscending(true).
     */
    public EventSearchRequest setSortAscending(boolean sort) {
        this.sortAscending = sort;
        return this;
    }

    public boolean isSortAscending() {
        return this.sortAscending;
    }

    /**
     * Downcasts whatever the base holds. If a non-event SearchInformation was set through the base
     * setter, this throws ClassCastException, while null passes through as null.
     */
    public EventSearchInformation getEventInformation() {
        return (EventSearchInformation) this.getSearchInformation();
    }


    private boolean cached;
    private boolean extended;
    private boolean moreAvailable;

    /** Whether the search was made around the current position. */
    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    /** Whether the server has more results. */
    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    public boolean isExtended() {
        return extended;
    }

    /** Whether the record asked for more results. */
    public void setMoreAvailable(boolean moreAvailable) {
        this.moreAvailable = moreAvailable;
    }

    public boolean isMoreAvailable() {
        return moreAvailable;
    }
}
