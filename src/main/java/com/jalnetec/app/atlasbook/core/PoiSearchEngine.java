/*
 * Runs POI detail searches and command requests through one POISearchHandler, created on first use
 * with this engine as its listener. Request id 8060 looks up a POI in the cache manager and starts
 * a details search for it. Request id 8061 passes a CommandEvent to onSearchRequest, which records
 * the request and cancels any search in progress. The latest request id and callback are kept in
 * shared fields, so a result that later reaches onLocalSearch is stored in the cache against them.
 * Failed checks report NBException(2) to the callback.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.SponsoredPoiSearchRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.poi.POISearchHandler;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.poi.POISearchListener;
import com.jalnetec.nb.search.poi.POISearchParameters;

public class PoiSearchEngine extends BaseSearchEngine implements POISearchListener {

    /**
     * Parameters of the last details search; onLocalSearch attaches them to the result.
     */
    private POISearchParameters searchParams;
    private POISearchHandler searchHandler;

    PoiSearchEngine(AppContext appContext) {
        super(appContext);
    }

    /**
     * Error events use code 3 with a two-element payload, 0 followed by the ErrorRequest. Nothing
     * is sent when the callback is null.
     */
    private void reportError(int requestId, ResultCallback2 callback, NBException nbe) {
        if (callback != null) {
            ErrorRequest e = new ErrorRequest(nbe);
            callback.onResult(requestId, 3, new Object[] {0, e});
        }
    }

    /**
     * Created once and reused, so isRequestInProgress and cancelRequest act on the same handler.
     */
    private POISearchHandler getSearchHandler() {
        if (searchHandler == null) {
            searchHandler = POISearchHandler.getHandler(this, this.appContext.getNbContext());
        }
        return searchHandler;
    }

    private void validateDetailsRequest(int requestId, Object[] params, ResultCallback2 callback) {
        int cacheKey = (Integer) params[0];
        int cacheIndex = (Integer) params[1];
        CacheEntry entry = AppContext.getInstance().getCacheManager().getEntry(cacheKey);
        if (entry != null) {
            // Only cache entries of type 0 or 34 are accepted. A missing entry, another type or a
            // null result at the index each reports NBException(2).
            if ((entry.getType() == 0) ||
                    (entry.getType() == 34)) {
                if ((POI) entry.getResults().get(cacheIndex) != null) {
                    startDetailsSearch(requestId, params, callback);
                } else {
                    Logger.error(this, "Cache index " + cacheIndex + " is incorrect");
                    reportError(requestId, callback, new NBException(2));
                }
            } else {
                Logger.error(this, "Cache type " + (int) entry.getType() + " is not supported");
                reportError(requestId, callback, new NBException(2));
            }
        } else {
            Logger.error(this, "Can't find cache with key:" + cacheKey);
            reportError(requestId, callback, new NBException(2));
        }
    }

    private void cancelSearch() {
        Logger.debug(this, "Try to cancel");
        if (searchHandler != null && searchHandler.isRequestInProgress()) {
            searchHandler.cancelRequest();
            Logger.debug(this, "Request canceled");
        }
    }

    private void startDetailsSearch(int requestId, Object[] params, ResultCallback2 callback) {
        // Returns silently while a request is in progress, so the earlier request keeps the id and
        // callback fields.
        if (searchHandler != null && searchHandler.isRequestInProgress()) {
            Logger.debug(this, "handlePOIDetailsSearch: request is in progress");
            return;
        }
        int cacheKey = (Integer) params[0];
        int cacheIndex = (Integer) params[1];
        CacheEntry entry = AppContext.getInstance().getCacheManager().getEntry(cacheKey);
        if (entry != null) {
            // The id and callback are stored before the request starts, so a result arriving
            // through the listener is matched to this request.
            this.requestId = requestId;
            this.callback = callback;

            // Search POI details
            POI poi = (POI) entry.getResults().get(cacheIndex);
            // The details search uses the position of the cached search that produced the POI.
            searchPosition = entry.getParameters().getPosition();

            // Construct parameters
            searchParams = null;
            searchParams = new POISearchParameters(searchPosition,
                    AppContext.getInstance().getSearchSettings().getSearchOption());
            // A POI that setWantDetailsData rejects ends with error code 2, and no request is
            // started.
            try {
                searchParams.setWantDetailsData(poi);
            } catch (IllegalArgumentException iae) {
                Logger.error(this, "poi " + poi + " is bad: " + iae.getMessage());
                reportError(this.requestId, this.callback, new NBException(2));
                return;
            }

            setLastRequest(searchParams);
            getSearchHandler().startRequest(searchParams);
        }
    }

    @Override
    protected short getSearchType() {
        return 2;
    }

    @Override
    protected void onSearchRequest(int requestId, CommandEvent cmd, ResultCallback2 callback) {
        this.callback = callback;
        // Records the new request and only cancels the one in progress; no new search starts here.
        this.requestId = requestId;
        cancelSearch();
    }

    @Override
    void dispatchSearch(int requestId, Object[] params, ResultCallback2 callback) {
        CommandEvent cmd = (CommandEvent) params[0];
        onSearchRequest(requestId, cmd, callback);
    }

    @Override
    protected byte getResultType() {
        return 0;
    }

    void handleSearchCommand(int requestId, Object[] params, ResultCallback2 callback) {
        // The request id doubles as the command code: 8060 goes to the details check, 8061
        // dispatches params[0] as a CommandEvent, and any other id is ignored.
        switch (requestId) {
        case 8060:
            validateDetailsRequest(requestId, params, callback);
            break;
        case 8061:
            dispatchSearch(requestId, params, callback);
            break;
        default:
            break;
        }
    }

    @Override
    public void onLocalSearch(POISearchInformation searchInformation, POISearchHandler handler) {
        // Wraps the result with sponsored POIs included and the details parameters attached. With
        // no callback, the result is kept only as the last request and not stored in the cache.
        SponsoredPoiSearchRequest sps = new SponsoredPoiSearchRequest(searchInformation);
        sps.setSearchParameters(searchParams);
        sps.setIncludeSponsored(true);
        setLastRequest(sps);
        if (callback != null) {
            this.appContext.getCacheManager().storeResult(requestId, callback, sps);
        }
    }

}
