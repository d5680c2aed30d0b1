/*
 * Runs movie-theater event searches for callers and hands the results back through the shared
 * result dispatcher. searchByQuery and searchNext build a TypedLocationRequest and pass it to
 * dispatch, which routes by command to a new search, an iteration, a next page or a cancel; each
 * starts a request on an EventSearchHandler with this object as listener. onEventSearch wraps each
 * answer with the current parameters and flags, caches it and dispatches it under the stored
 * requestId and callback. searchHandler is the one in-flight handler, and the terminal callbacks
 * clear it so later searches can start.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.search.TheaterResultList;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.event.EventSearchHandler;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.event.EventSearchListener;
import com.jalnetec.nb.search.event.MovieSearchParameters;

public class TheaterSearchController extends BaseSearchController implements EventSearchListener  {

    private EventSearchHandler searchHandler; 
    private MovieSearchParameters searchParameters;    
    private boolean moreAvailable;  
    /** The label of the last query, given again with the next page's query. */
    private String searchContext;
    
    TheaterSearchController(AppContext appContext) {
        super(appContext);
       
    }

    void dispatch(int cmd, TypedLocationRequest req,
            ResultCallback2 callback){
        
        // A request without a query leaves the previous label in place.
        if (req.getQuery() != null) {
            setLabel(req.getQuery().getLabel());
        }
        
        // 0: new search, 1: iterate, 2: next page, 6: cancel
        switch (req.getCommand()) {
	        case 0: {
	            
	            
	            
	            SearchParameters evtSearchParams;
	            // Command 0 needs a query, since its parameters, name and place id all come from
	            // it.
	            evtSearchParams = req.getQuery().getSearchParameters();
	            
	            // Pref Search
	            setPreferredSearch(req);
	            
	            // The query's parameters may be null; startSearch then builds default ones.
	            startSearch(req.getQuery().getSearchName(), req.getQuery().getPlaceId(), evtSearchParams);
	           
	            break;
	        }
	        case 1: {
	            // The casts require the request to carry movie parameters and event search
	            // information from an earlier answer.
	            continueSearch(callback,
	            		(MovieSearchParameters) req.getParameters(), 
	            		(EventSearchInformation) req.getInformation());
	            break;
	        }
            case 2: {
                nextPage(callback, (MovieSearchParameters) req.getParameters(), (EventSearchInformation) req.getInformation());
                break;
            }
	        case 6: {
	            // Cancelling only reaches a handler that is still held; after a terminal callback
	            // there is nothing to cancel.
	            cancelSearch();
	            break;
	        }
	        default: {
	            Logger.error(this,"Unhandled CMD");
	        }
        }
    }
    
    /**
     * Does nothing while a request is in flight. Iteration requestId 2 goes on from the given
     * information.
     */
    private void continueSearch(ResultCallback2 callback,
            MovieSearchParameters sp, EventSearchInformation event) {
        if (searchHandler != null && searchHandler.isRequestInProgress()) {
            return;
        }
        searchHandler = EventSearchHandler.getHandler(this, appContext.getNBContext());
        // newSearch is false here and true in startSearch; nextPage leaves it as it was.
        newSearch = false;
        sp.setIterationCommand((byte) 2, event);
        
        searchHandler.startRequest(sp);
    }
    
    /**
     * Does nothing while a request is in flight. Given parameters keep their position (the movie
     * search's, made around the fix) and are changed in place; new ones, at (0, 0), are made only
     * when none are given.
     */
    private void startSearch(String name, long placeId, SearchParameters sp ) {
        if (searchHandler != null && searchHandler.isRequestInProgress()) {
            return;
        }
       
        newSearch = true;
        GPSPoint gps = new GPSPoint(0.0, 0.0);
        if (sp != null) {
            searchParameters = (MovieSearchParameters) sp;
        } else {
            searchParameters = null;
            searchParameters = new MovieSearchParameters(gps);
        }
        if (name != null) {
            searchParameters.setSearchName(name);
        }
        
        
        // initiate the Search
        saveSearchParameters(searchParameters);    
        searchHandler = EventSearchHandler.getHandler(this, appContext.getNBContext());
        
        searchHandler.startRequest(searchParameters);
    }
    
    /**
     * Sends requestId 3 on the current handler without checking for a request in flight;
     * a fresh handler is obtained when none is held.
     */
    private void nextPage(ResultCallback2 callback, MovieSearchParameters sp, EventSearchInformation event){
           
            sp.setIterationCommand((byte) 3, event);
            
            if (searchHandler == null) {
                searchHandler = EventSearchHandler.getHandler(this, appContext.getNBContext());
            }
            searchHandler.startRequest(sp);
        }
    
    private void cancelSearch() {
        if (searchHandler != null) {
            searchHandler.cancelRequest();
        }
    }
    
    @Override
    protected void handleRequest(int cmd, CommandEvent event,
            ResultCallback2 callback) {
        // Keeps the callback and requestId for later callbacks, then cancels any running search.
        this.callback = callback;
        requestId = cmd; //we may need this in the callback 

        cancelSearch();
    }
    
    void searchByQuery(int cmd, Object[] args, ResultCallback2 callback) {
        
        this.callback = callback;
        SearchRecord sr = (SearchRecord) args[0];
        // moreAvailable comes from the record and is copied onto every later result until the next
        // query.
        moreAvailable = sr.isMoreAvailable();
        // Only a record of search type 2 supplies its own coordinates; other types reuse the
        // controller's current latitude and longitude.
        if (sr.getSearchType() == 2) {
            latitude = sr.getLatitude();
            longitude = sr.getLongitude();
        }
        
        // The query is built from the previous label, so the new query carries the last search's
        // context.
        dispatch(cmd,
                new TypedLocationRequest(1008,
                        latitude, longitude, sr.toQuery(searchContext)), callback);
    }
    
    
    void searchNext(int cmd, Object[] args, ResultCallback2 callback) {
        this.callback = callback;
        TypedLocationRequest p = new TypedLocationRequest(1008);
       
        // Nothing is sent when prepareNextRequest declines; otherwise the request asks for one
        // result.
        if(prepareNextRequest(cmd, args, p, callback)){
            p.setResultCount(1);    
            dispatch(cmd, p, callback);
        }
       
    }
    
    
    
    private void setLabel(String label) {
        this.searchContext = label;
    }

    void ignore(int cmd, Object[] args, ResultCallback2 callback) {

    }

    /** The theaters are cached as type 4, whose entries TheaterResultList lists. */
    @Override
    protected byte getType() {
        return 4;
    }

    void showResultList(int cmd, Object[] args, ResultCallback2 callback) {
        // args[0] must be an Integer cache key. args[1] is passed as from_map only when it is a
        // Boolean.
        int keyOfcacheSP = (Integer)args[0];
        
        Intent i = new Intent(appContext.getContext(), TheaterResultList.class);
        i.putExtra("KEY_OF_CACHE", keyOfcacheSP);
           
        if (args.length >= 2 && args[1] != null
                && args[1] instanceof Boolean) {
            i.putExtra("from_map", (Boolean)args[1]);
        }
        
        appContext.getContext().startActivity(i);     
        
    }

    
    @Override
    public void onEventSearch(EventSearchInformation searchinformation,
            EventSearchHandler handler) {
        Logger.info(this, "On EventSearch");
        // moreResults reports what the server said about this answer, while moreAvailable repeats
        // the flag from the last record.
        EventSearchRequest searchResult = new EventSearchRequest(searchinformation);
        searchResult.setSearchParameters(searchParameters);
        searchResult.setMoreResults(searchinformation.hasMoreResults());
        searchResult.setMoreAvailable(moreAvailable);
        
        // The result is cached even when no callback is set, so it can be listed later under this
        // controller's type.
        cacheResult(searchResult);
        
        if (callback != null) {
            appContext.getResultDispatcher().dispatch(requestId, callback, searchResult);
        }
            
        }
    
    @Override
    public void onRequestCancelled(NBHandler handler) {
        super.onRequestCancelled(handler);
        // Clearing the handler here and in the other terminal callbacks releases the in-flight
        // guard in startSearch and continueSearch.
        searchHandler = null;   
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
        searchHandler = null;
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        super.onRequestError(exception, handler);
        searchHandler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
        searchHandler = null;
    }

    

       
}
