package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.app.atlasbook.core.base.LocationMessage;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.GPSPosition;

/**
 * Base for search controllers. It holds the position, an optional route, and the callback that
 * receives request lifecycle messages.
 */
public abstract class BaseSearchController {

    protected double latitude;
    protected double longitude;

    protected int pageSize;
    protected int requestId;
    protected byte type;

    protected boolean enabledFlag = true;
    protected boolean hasRoute = false;
    protected ResultCallback2 callback;
    protected AppContext context;
    protected GPSPoint gpsPoint;
    protected byte[] routeId;
    protected int maneuverNumber;

    /** The hub, under the names the subclasses use for it. */
    protected final AppContext appContext;
    protected final AppContext appServices;

    /**
     * Set when the controller starts a new search rather than a further page; a controller that
     * never pages starts only new searches.
     */
    protected boolean newSearch = true;

    /** The request the controller works on: its position and record. */
    protected LocationMessage currentRequest;

    /** The last reply the controller produced, kept for paging and details. */
    protected FuelSearchTask lastResult;

    /** The parameters of the search last started. */
    protected SearchParameters lastParameters;

    BaseSearchController(AppContext context) {
        this.context = context;
        this.appContext = context;
        this.appServices = context;
    }

    void setGpsPoint(double lat, double lon) {
        gpsPoint = new GPSPoint(lat, lon);
    }

    void setGpsPoint(Location location) {
        gpsPoint = new GPSPoint(location.getLatitude(), location.getLongitude());
    }

    void setGpsPoint(GPSPosition gps) {
        gpsPoint = new GPSPoint(gps.getLatitude(), gps.getLongitude());
    }

    /**
     * Route and maneuver reach the search parameters only while hasRoute is true.
     */
    void setRoute(byte[] routeId, int maneuverNumber) {
        this.routeId = routeId;
        this.maneuverNumber = maneuverNumber;
        hasRoute = true;
    }

    void clearRoute() {
        routeId = null;
        // -1 means no maneuver; the GPS path also uses it when setting a route without one.
        maneuverNumber = -1;
        hasRoute = false;
    }

    protected FuelSearchTask prepare(FuelSearchTask task) {
        task.setType(getType());
        task.setFlag(getFlag());
        return task;
    }

    protected short getFlag() {
        // The flag is 1 when enabled and 0 otherwise.
        return enabledFlag ? (short) 1 : (short) 0;
    }

    public void setType(byte type) {
        this.type = type;
    }

    protected abstract void handleRequest(int action, CommandEvent event, ResultCallback2 callback);

    void dispatch(int action, Object data[], ResultCallback2 callback) {
        // data[0] must be a CommandEvent. A cancelled controller is removed from the queue instead
        // of being handled.
        CommandEvent event = (CommandEvent) data[0];

        if (!context.getRequestQueue().isCancelled(this)) {
            handleRequest(action, event, callback);
        } else {
            context.getRequestQueue().remove(this);
        }
    }

    protected void requestGps(LocationMessage message) {
        context.sendRequest(7017, null, new GpsResponseCallback(this, message));
    }

    protected boolean resolveCache(int action, Object data[], LocationMessage request, ResultCallback2 callback) {
        boolean result = true;
        CacheEntry entry = null;
        // Here data[0] must be an Integer cache key, unlike in dispatch.
        int cacheKey = ((Integer) data[0]).intValue();

        entry = AppContext.getServices().getCache().getCacheEntry(cacheKey);

        // A missing entry returns false. If a callback is given, it also sends status 3 with an
        // NBException(2) wrapped in the second slot.
        if (entry == null) {
            result = false;
            if (callback != null) {
                NBException exception = new NBException(2);
                ErrorRequest er = new ErrorRequest(exception);
                Logger.warn(this, "Can't find cache with key:" + cacheKey);
                callback.onResult(action, 3, new Object[] { Integer.valueOf(0), er });
            }
        } else {
            request.setSearchParameters(entry.getParameters());
            request.setSearchInformation(entry.getInformation());
        }

        return result;
    }

    protected void applySearchParameters(SearchParameters parameters) {
        // The position is always set, even while gpsPoint is still null.
        parameters.setPosition(gpsPoint);
        if (hasRoute) {
            parameters.setRouteID(routeId);
            parameters.setManeuverNumber(maneuverNumber);
        }

        parameters.setLanguage(AppPreferences2.getInstance(AppContext.getServices().getContext()).getLanguage());
    }

    protected byte getType() {
        return type;
    }

    public void onRequestCancelled(NBHandler handler) {
        Logger.debug(this, "On Request cancelled");

        // Suggestion controllers get no cancel, complete, error or timeout messages, but start and
        // progress are still forwarded.
        if (this instanceof SuggestionSearchController) {
            return;
        }

        if (callback != null) {
            // The callback is cleared before it is called, so only one final message is sent, and
            // a callback set during onMessage is kept.
            ResultCallback2 cb = callback;
            callback = null;
            // 0: cancelled
            cb.onResult(requestId, 0, new Object[] { Integer.valueOf(0), Byte.valueOf((byte) 1) });
        }
    }

    public void onRequestComplete(NBHandler handler) {
        Logger.debug(this, "On Req complete");

        if (this instanceof SuggestionSearchController) {
            return;
        }

        if (callback != null) {
            ResultCallback2 cb = callback;
            callback = null;
            // 1: complete
            cb.onResult(requestId, 1, new Object[] { Integer.valueOf(0), Byte.valueOf((byte) 1) });
        }
    }

    public void onRequestError(NBException e, NBHandler handler) {
        if (this instanceof SuggestionSearchController) {
            return;
        }

        Logger.debug(this, "On Req error " + e.toString());

        if (callback != null) {
            ResultCallback2 cb = callback;
            callback = null;

            ErrorRequest er = new ErrorRequest(e);
            // 3: error
            cb.onResult(requestId, 3, new Object[] { Integer.valueOf(0), er });
        }
    }

    public void onRequestProgress(int percentage, NBHandler handler) {
        Logger.debug(this, "percentage " + percentage);

        // send percentage/status
        if (callback != null) {
            // Progress leaves the callback in place. The payload is the percentage, then byte 1.
            callback.onResult(requestId, 2, new Object[] {
                    Integer.valueOf(percentage), Byte.valueOf((byte) 1) });
        }
    }

    public void onRequestStart(NBHandler handler) {
        Logger.debug(this, "On Req Start");
        if (callback != null) {
            // 4: started
            callback.onResult(requestId, 4, new Object[] { Byte.valueOf((byte) 1) });
        }
    }

    public void onRequestTimedOut(NBHandler handler) {
        if (this instanceof SuggestionSearchController) {
            return;
        }

        Logger.debug(this, "On Req time out");
        if (callback != null) {
            ResultCallback2 cb = callback;
            callback = null;
            // 5: timed out
            cb.onResult(requestId, 5, new Object[] { Integer.valueOf(0), Byte.valueOf((byte) 1) });
        }
    }

    /* ------------------------------------------------------------------
     * Steps the subclasses share, under the names each of them uses.
     * ------------------------------------------------------------------ */

    /**
     * Takes the position and the record of the request as the controller's own, and makes the
     * search around that position.
     */
    protected void setCurrentRequest(LocationMessage request) {
        this.currentRequest = request;
        if (request.getLatitude() != -999 && request.getLongitude() != -999) {
            this.latitude = request.getLatitude();
            this.longitude = request.getLongitude();
            setGpsPoint(latitude, longitude);
        }
    }

    protected void prepareRequest(LocationMessage request) {
        setCurrentRequest(request);
    }

    /**
     * As setCurrentRequest; the search is made around the controller's last position even when
     * the request has none.
     */
    protected void setLocationMessage(LocationMessage request) {
        setCurrentRequest(request);
        setGpsPoint(latitude, longitude);
    }

    protected void beginRequest(LocationMessage request) {
        setCurrentRequest(request);
    }

    protected void setPreferredSearch(LocationMessage request) {
        setCurrentRequest(request);
    }

    /**
     * Fills a further-page request from the cache entry named by data[0]; false (and, with a
     * callback, an error reply) when the entry is gone.
     */
    protected boolean prepareRequest(int action, Object[] data, LocationMessage request, ResultCallback2 callback) {
        return resolveCache(action, data, request, callback);
    }

    protected boolean fillRequest(int action, Object[] data, LocationMessage request, ResultCallback2 callback) {
        return resolveCache(action, data, request, callback);
    }

    protected boolean fillIterationRequest(int action, Object[] data, LocationMessage request, ResultCallback2 callback) {
        return resolveCache(action, data, request, callback);
    }

    protected boolean prepareNextRequest(int action, Object[] data, LocationMessage request, ResultCallback2 callback) {
        return resolveCache(action, data, request, callback);
    }

    /** Gives the parameters the position, the route and the language, and keeps them. */
    protected void prepareParameters(SearchParameters parameters) {
        applySearchParameters(parameters);
        lastParameters = parameters;
    }

    protected void prepareSearch(SearchParameters parameters) {
        prepareParameters(parameters);
    }

    protected void applyParameters(SearchParameters parameters) {
        prepareParameters(parameters);
    }

    protected void saveSearchParameters(SearchParameters parameters) {
        lastParameters = parameters;
    }

    /**
     * Stamps the reply with the controller's result type and with a new search (1) or a further
     * page (0), which pick its cache table and operation, and keeps it as the last result.
     */
    protected void storeResult(FuelSearchTask result) {
        result.setType(getType());
        result.setFlag(newSearch ? (short) 1 : (short) 0);
        lastResult = result;
    }

    protected void cacheResult(FuelSearchTask result) {
        storeResult(result);
    }

    protected void setCurrentResult(FuelSearchTask result) {
        storeResult(result);
    }

    /** The search type of the current request's record (21 asks for a short list); 0 without one. */
    protected int getSearchMode() {
        if (currentRequest == null || currentRequest.getSearchRecord() == null) {
            return 0;
        }
        return currentRequest.getSearchRecord().getSearchType();
    }
}
