package com.jalnetec.app.atlasbook.core.base;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SearchParameters;

/**
 * Base of the search requests that carry a position: the coordinates to search around, the
 * search record they came from, and, for a further page, the parameters and server information
 * of the cached search.
 */
public abstract class LocationMessage implements CommandEvent {

    protected double latitude = -999;

    protected double longitude = -999;

    protected SearchRecord anchor;

    private SearchParameters searchParameters;

    private SearchInformation searchInformation;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The search record the request was made from; null when none. */
    public SearchRecord getSearchRecord() {
        return anchor;
    }

    /** The search record, read for its request type and route index. */
    public SearchRecord getRequest() {
        return anchor;
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public void setSearchInformation(SearchInformation searchInformation) {
        this.searchInformation = searchInformation;
    }

    public SearchInformation getSearchInformation() {
        return searchInformation;
    }

    /* The names the controllers read a request under. */

    public SearchRecord getRecord() {
        return anchor;
    }

    /** The record the request was made from, as the query of an event search. */
    public SearchRecord getQuery() {
        return anchor;
    }

    public SearchParameters getParameters() {
        return searchParameters;
    }

    public SearchInformation getInformation() {
        return searchInformation;
    }
}
