package com.jalnetec.app.atlasbook.core.base;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SearchParameters;

/**
 * Base of the search replies a controller hands to the search cache. It carries the server's
 * search information and the parameters that produced it, the result type that picks the cache
 * table, and the operation: 1 a new search, 0 a further page, 2 details of a cached result.
 */
public abstract class FuelSearchTask implements CallbackResult {

    private SearchInformation searchInformation;

    private SearchParameters searchParameters;

    private byte resultType;

    private short operation;

    private boolean hasMoreResults;

    public void setSearchInformation(SearchInformation searchInformation) {
        this.searchInformation = searchInformation;
    }

    public SearchInformation getSearchInformation() {
        return searchInformation;
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public void setType(byte resultType) {
        this.resultType = resultType;
    }

    public byte getResultType() {
        return resultType;
    }

    public void setFlag(short operation) {
        this.operation = operation;
    }

    public short getOperation() {
        return operation;
    }

    public void setHasMoreResults(boolean hasMoreResults) {
        this.hasMoreResults = hasMoreResults;
    }

    public boolean hasMore() {
        return hasMoreResults;
    }

    /**
     * A reply is complete when the server has no further page for it.
     */
    public boolean isComplete() {
        return !hasMoreResults;
    }

    /* The names the controllers and the cache read a reply under. */

    /** Whether the search was made around the current position. */
    private boolean useCurrentLocation;

    public void setParameters(SearchParameters parameters) {
        setSearchParameters(parameters);
    }

    public SearchParameters getParameters() {
        return getSearchParameters();
    }

    public void setMoreResults(boolean moreResults) {
        setHasMoreResults(moreResults);
    }

    /** 1 for a new search or a further page, which the cache adds as a page; other values not. */
    public int getDirection() {
        return getOperation();
    }

    /** The result type, which picks the cache table. */
    public int getSearchType() {
        return getResultType();
    }

    public boolean isUseCurrentLocation() {
        return useCurrentLocation;
    }

    public void setUseCurrentLocation(boolean useCurrentLocation) {
        this.useCurrentLocation = useCurrentLocation;
    }
}
