package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;

/**
 * Base of the engines that run a search for another part's cached result (such as the details of
 * a POI). It keeps the request id and the callback of the latest request, the position searched
 * around, and the last parameters and reply.
 */
public abstract class BaseSearchEngine {

    protected final AppContext appContext;

    /** The id the latest request came with; replies go out under it. */
    protected int requestId;

    /** Where the latest reply goes; null when nobody waits. */
    protected ResultCallback2 callback;

    /** The position the search is made around. */
    protected GPSPoint searchPosition;

    /** The parameters of the search last started. */
    protected SearchParameters lastParameters;

    /** The reply last received. */
    protected FuelSearchTask lastResult;

    BaseSearchEngine(AppContext appContext) {
        this.appContext = appContext;
    }

    /** The search type the engine runs. */
    protected abstract short getSearchType();

    /** The result type the replies are cached under. */
    protected abstract byte getResultType();

    /** Handles a request routed to the engine. */
    protected abstract void onSearchRequest(int requestId, CommandEvent cmd, ResultCallback2 callback);

    /** Routes the request in params[0] to onSearchRequest. */
    void dispatchSearch(int requestId, Object[] params, ResultCallback2 callback) {
        onSearchRequest(requestId, (CommandEvent) params[0], callback);
    }

    /*
     * The handler's lifecycle, told to the callback of the latest request: 4 started, 2 progress,
     * 1 complete, 0 cancelled, 3 error, 5 timed out. The final ones clear the callback.
     */

    public void onRequestStart(NBHandler handler) {
        if (callback != null) {
            callback.onResult(requestId, 4, new Object[] { Byte.valueOf((byte) 1) });
        }
    }

    public void onRequestProgress(int percentage, NBHandler handler) {
        if (callback != null) {
            callback.onResult(requestId, 2, new Object[] { Integer.valueOf(percentage), Byte.valueOf((byte) 1) });
        }
    }

    public void onRequestComplete(NBHandler handler) {
        finish(1, new Object[] { Integer.valueOf(0), Byte.valueOf((byte) 1) });
    }

    public void onRequestCancelled(NBHandler handler) {
        finish(0, new Object[] { Integer.valueOf(0), Byte.valueOf((byte) 1) });
    }

    public void onRequestError(NBException e, NBHandler handler) {
        Logger.debug(this, "request error " + e);
        finish(3, new Object[] { Integer.valueOf(0), new ErrorRequest(e) });
    }

    public void onRequestTimedOut(NBHandler handler) {
        finish(5, new Object[] { Integer.valueOf(0), Byte.valueOf((byte) 1) });
    }

    private void finish(int status, Object[] data) {
        ResultCallback2 cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(requestId, status, data);
        }
    }

    protected void setLastRequest(SearchParameters parameters) {
        this.lastParameters = parameters;
    }

    protected void setLastRequest(FuelSearchTask result) {
        this.lastResult = result;
    }
}
