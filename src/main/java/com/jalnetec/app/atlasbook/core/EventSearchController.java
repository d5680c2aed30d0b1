/*
 * Runs event searches for search records and hands the results to the caller's ResultCallback2
 * through the result cache. handleSearchRequest stores the callback and request id and settles the
 * coordinates, asking the location manager first when an actionable record has no position. It
 * then passes a TypedLocationRequest to handleCommand, which starts or cancels the
 * EventSearchHandler request. onEventSearch builds an EventSearchRequest from the stored flags and
 * delivers it under the stored id. The end-of-request callbacks drop the handler so that a new
 * search can start.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;
import android.location.Location;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.search.EventPOIResultList;
import com.jalnetec.app.atlasbook.search.EventSummaryResultList;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.EventSummary;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.event.EventSearchHandler;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.event.EventSearchListener;
import com.jalnetec.nb.search.event.EventSearchParameters;

public class EventSearchController extends BaseSearchController implements EventSearchListener {

    /** The search type of the record that started the current search, reused for its next page. */
    private int currentSearchType;

    /** 23 while the results come asynchronously (the search state was reset); 0 otherwise. */
    private int asyncState;

    EventSearchHandler            handler;
    private EventSearchParameters searchParameters;
    private byte                  resultState;
    private boolean               autoRefresh;
    private boolean               usesCurrentLocation;
    /** The cached flag of the request that started the current search. */
    private boolean               cached;
    /** The area the current search is limited to, as the record names it; null for none. */
    private String                searchArea;

    EventSearchController(AppContext controller) {
        super(controller);
    }

    private void handleCommand(final int commandId, final TypedLocationRequest request,
            final ResultCallback2 listener) {

        if (request.getRecord() != null) {
            setSearchArea(request.getRecord().getSearchArea());
        }

        // The request's result count selects the action: 0 starts a search, 6 cancels the running
        // one, and anything else is only logged.
        switch (request.getResultCount()) {
            case 0:
                setFlag(request.isCached());
                // The extended flag, which handleSearchRequest fills from the sort argument,
                // becomes autoRefresh here and comes back as the result's sort-ascending flag in
                // onEventSearch.
                setAutoRefresh(request.isExtended());
                setCurrentRequest(request);
                SearchParameters sp = request.getRecord().getSearchParameters();
                startSearch(request.getRecord().getKeyword(), request.getRecord().getDelay(), sp);

                break;
            case 6:
                cancelSearch();
                break;
            default:
                Logger.error(this, "Unhandled CMD");
                break;
        }
    }

    private void startLocalSearch(final int commandId, final Object[] args,
            final ResultCallback2 listener) {
        // Status 4 with a byte 0 is reported before the location is requested, so the caller sees
        // the command as running while it waits for a fix.
        listener.onResult(commandId, 4, new Object[] {
            (byte) 0
        }); // command in progress
        appContext.getLocationManager().requestLocation(this, "localsearch", new LocationCallback() {
            @Override
            public void onLocationError(int locationStatus) {

                // Status 1 ends the command with status 0 and no data. Statuses 2 to 5 end it with
                // status 3 and an error: 2 as 1001, 3 as 1012, and 4 and 5 both as 1002. Any other
                // status sends no result. In ErrorMessages, 1001 maps to the finding-location
                // error text, 1012 to the location-setting text and 1002 to the
                // finding-location-for-best text.
                if (locationStatus == 1) {
                    listener.onResult(commandId, 0, null);
                } else if (locationStatus == 2) {
                    listener.onResult(commandId, 3, new Object[] {
                            0, new ErrorRequest(new NBException(1001))
                    });
                } else if (locationStatus == 3) {
                    listener.onResult(commandId, 3, new Object[] {
                            0, new ErrorRequest(new NBException(1012))
                    });
                } else if (locationStatus == 4) {
                    listener.onResult(commandId, 3, new Object[] {
                            0,
                            new ErrorRequest(new NBException(1002))
                    });
                } else if (locationStatus == 5) {
                    listener.onResult(commandId, 3, new Object[] {
                            0, new ErrorRequest(new NBException(1002))
                    });
                }

            }

            @Override
            public void onLocation(Location location) {
                // The fix is written both to the controller's latitude and longitude fields, so a
                // later type 3 request reuses it, and to the record. It then takes the same path
                // as a record that already had coordinates.
                SearchRecord record = (SearchRecord) args[0];
                boolean cached = ((Boolean) args[1]).booleanValue();
                boolean sortAscending = args[2] != null ? ((Boolean) args[2]).booleanValue() : false;

                latitude = location.getLatitude();
                longitude = location.getLongitude();
                record.setLatitude(latitude);
                record.setLongitude(longitude);
                TypedLocationRequest request = new TypedLocationRequest(1005, location.getLatitude(),
                        location.getLongitude(), record);
                handleCommand(commandId, request.setCached(cached).setExtended(sortAscending), listener);
            }
        });

    }

    @Override
    protected void handleRequest(int commandId, CommandEvent event, ResultCallback2 listener) {
        // Only stores the callback and id and cancels any running search; no new search starts
        // here.
        this.callback = listener;
        this.requestId = commandId;
        cancelSearch();
    }

    public void startSearch(String keyword, long delay, SearchParameters parameters) {
        // A new search starts only when no handler exists or its request has ended. A call made
        // while one runs is dropped without notice, so cancel first to replace a search.
        if (handler == null || !handler.isRequestInProgress()) {
            GPSPoint pos = new GPSPoint(0.0, 0.0);
            if (parameters != null) {
                // Caller parameters must be EventSearchParameters, otherwise the cast throws
                // ClassCastException.
                searchParameters = (EventSearchParameters) parameters;
                parameters.setPosition(pos);
            } else {
                searchParameters = null;
                searchParameters = new EventSearchParameters(pos);
            }
            applySearchParameters(searchParameters);
            handler = EventSearchHandler.getHandler(this, appContext.getNBContext());
            // A null keyword leaves whatever search name the parameters already carry.
            if (keyword != null) {
                searchParameters.setSearchName(keyword);
            }

            handler.startRequest(searchParameters);
        }
    }

    public void setFlag(boolean value) {
        this.cached = value;
    }

    @Override
    protected byte getType() {
        return this.resultState;
    }

    void handleSearchRequest(final int commandId, final Object[] args, final ResultCallback2 listener) {
        this.callback = listener;
        this.requestId = commandId;

        SearchRecord record = (SearchRecord) args[0];
        boolean cached = ((Boolean) args[1]).booleanValue();
        boolean sortAscending = args[2] != null ? ((Boolean) args[2]).booleanValue() : false;

        int searchType = record.getSearchType();
        usesCurrentLocation = record.isActionable();
        // An actionable record with either coordinate at -999.0 waits for a location fix through
        // startLocalSearch. With both coordinates set, its own coordinates are used directly.
        if (usesCurrentLocation) {

            // -999.0 marks a coordinate that is not set
            if (record.getLatitude() == -999.0
                    || record.getLongitude() == -999.0) {
                currentSearchType = record.getSearchType();
                startLocalSearch(commandId, args, listener);

            } else {
                latitude = record.getLatitude();
                longitude = record.getLongitude();
                currentSearchType = record.getSearchType();
                handleCommand(commandId, new TypedLocationRequest(1005, record.getLatitude(),
                        record.getLongitude(), record).setCached(cached).setExtended(sortAscending), listener);
            }

        } else {
            // Type 3 reuses the latitude, longitude and search type kept from the previous search
            // and overwrites the record's type with that search type. The other branches store
            // these values first for this reason.
            if (searchType == 3) {
                handleCommand(commandId,
                        new TypedLocationRequest(1005, latitude, longitude, record.setSearchType(currentSearchType)).setCached(cached)
                                .setExtended(sortAscending), listener);
            } else {
                latitude = record.getLatitude();
                longitude = record.getLongitude();
                currentSearchType = record.getSearchType();
                handleCommand(commandId, new TypedLocationRequest(1005, record.getLatitude(),
                        record.getLongitude(), record).setCached(cached).setExtended(sortAscending), listener);
            }
        }

    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void onStateReset() {
        asyncState = 23;
    }

    void handleStateReset(final int commandId, final Object[] args, final ResultCallback2 listener) {
        this.callback = listener;
        this.requestId = commandId;

        onStateReset();
    }

    public void onRefreshReset() {
        asyncState = 0;
    }

    void handleRefreshReset(final int commandId, final Object[] args, final ResultCallback2 listener) {
        this.callback = listener;
        this.requestId = commandId;

        onRefreshReset();
    }

    public void cancelSearch() {
        if (handler != null) {
            handler.cancelRequest();
        }

    }

    void showResults(final int commandId, final Object[] args, final ResultCallback2 listener) {

        // args[0] is the cache key, and the extras depend on the array length. Length 2 adds the
        // category name, 3 also adds the time label, and 4 adds either one only when non-null,
        // plus the from_map flag from args[3]. Any other length sends only the key. A missing
        // cache entry opens nothing.
        int key = ((Integer) args[0]).intValue();
        CacheEntry cache = appContext.getResultCache().getEntry(key);
        if (cache != null) {
            Intent i = new Intent();
            // The type of the first cached result picks the screen: event summaries go to
            // EventSummaryResultList with the current-location flag, anything else to
            // EventPOIResultList.
            if (cache.getResults().get(0) instanceof EventSummary) {
                i.setClass(appContext.getContext(), EventSummaryResultList.class);
                i.putExtra(EventSummaryResultList.GPS_EXTRA_KEY, usesCurrentLocation);
            } else {
                i.setClass(appContext.getContext(), EventPOIResultList.class);
            }

            if (args.length == 2) {
                i.putExtra("category_name", (String) args[1]);
            } else if (args.length == 3) {
                i.putExtra("category_name", (String) args[1]);
                i.putExtra("event_time_label", (String) args[2]);

            } else if (args.length == 4) {
                if (args[1] != null) {
                    i.putExtra("category_name", (String) args[1]);
                }
                if (args[2] != null) {
                    i.putExtra("event_time_label", (String) args[2]);
                }

                i.putExtra("from_map", (Boolean) args[3]);
            }

            i.putExtra("KEY_OF_CACHE", key);

            appContext.getContext().startActivity(i);

        }
    }

    @Override
    public void onEventSearch(EventSearchInformation results, EventSearchHandler handler) {
        Logger.info(this, "On EventSearch");

        EventSearchRequest result = new EventSearchRequest(results);
        result.setEventInformation(results);
        // For example, 5 summaries after handleStateReset give state 23, and after
        // handleRefreshReset or no reset give 3. Zero summaries give 6 whatever the reset state.
        // getType reports this value.
        if (results.getEventSummaryCount() > 0) {
            if (asyncState != 23) {
                resultState = 3;
            } else {
                resultState = 23;
            }
        } else {
            resultState = 6;
        }
        // usesCurrentLocation, not the request's cached flag, goes into the result's cached field,
        // and hasMoreResults decides its extended flag.
        result.setCached(usesCurrentLocation);
        result.setSearchParameters(searchParameters);
        result.setExtended(results.hasMoreResults());
        result.setSortAscending(autoRefresh);

        setCurrentResult(result);

        // The result is stored as the current result even when no callback is set; only the
        // delivery is skipped.
        if (callback != null) {
            appContext.getResultCache().deliverResult(requestId, callback, result);
        } else {
            Logger.info(this, "listener is null");

        }

    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        super.onRequestCancelled(handler);
        // Clearing the handler after the base handling lets the next startSearch create a new one;
        // complete, error and timeout do the same.
        this.handler = null;

    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
        this.handler = null;
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        super.onRequestError(exception, handler);
        this.handler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
        this.handler = null;
    }


    private void setSearchArea(String searchArea) {
        this.searchArea = searchArea;
    }
}
