/*
 * Runs traffic-incident searches along a route and reports each answer through the shared result
 * dispatcher. startTrafficSearch builds parameters bounded by the route's two end points, starts a
 * TrafficSearchHandler and records the route mode against that handler in pendingPoints.
 * onTrafficSearch looks that mode up to derive a severity code for the result, and each terminal
 * callback drops the handler's entry and the held handler.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.RouteRequest;
import com.jalnetec.app.atlasbook.core.message.TrafficSearchRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.traffic.TrafficSearchHandler;
import com.jalnetec.nb.search.traffic.TrafficSearchInformation;
import com.jalnetec.nb.search.traffic.TrafficSearchListener;
import com.jalnetec.nb.search.traffic.TrafficSearchParameters;

import java.util.HashMap;

public class TrafficSearchController extends BaseSearchController implements TrafficSearchListener {
    
    private TrafficSearchHandler trafficHandler;
    private HashMap pendingPoints = new HashMap();
    private static final int desiredResultCount = 100;

    // Maps the route mode to a traffic severity code
    private byte toTrafficSeverity(int routingSeverity){
        // For example mode 3 gives 18, mode 2 gives 17, mode 4 gives 16, and every other value,
        // including 0 or negatives, gives 13.
        switch(routingSeverity){
	        case 2:
	            return (byte) 17;
	            
	        case 3:
	            return (byte) 18;
	            
	        case 4:
	            return (byte) 16;
	            
	        default:
	            return (byte) 13;
        }
    }
    
    TrafficSearchController(AppContext appContext) {
        super(appContext);
    }
    
    @Override
    protected void handleRequest(int cmd, CommandEvent event,
			ResultCallback2 callback) {
    }

    void cancel(int cmd,Object[] arguments, ResultCallback2 callback) {
	    Logger.info(this, "cancel");
        this.callback = callback;
        requestId = cmd; //we may need this in the callback 

        // The new callback and requestId are stored first so the cancel callback reaches this
        // caller; with no held handler nothing is cancelled.
        if (trafficHandler != null) {
            trafficHandler.cancelRequest();
        }
    }
    
void startTrafficSearch(int cmd, Object[] args, ResultCallback2 callback){
        
        this.callback = callback;
        this.requestId = cmd;
        RouteRequest route = (RouteRequest) args[0];
        // The route must supply at least two end points; the first and second bound the search.
        GPSPoint[] endPoints = route.getEndpoints();
        
        GPSPoint start = endPoints[0];
        GPSPoint end = endPoints[1];
        GPSPoint position = new GPSPoint(-999.0,-999.0);
                
        TrafficSearchParameters tp = new TrafficSearchParameters(position);         
        // Up to 100 incidents are asked for, with severity "3" always sent as the default.
        tp.setDesiredResultCount(desiredResultCount);
        tp.setBoundary(start, end);        
       
        // call with default severity
        tp.setSeverity("3");

        trafficHandler = TrafficSearchHandler.getHandler(this, this.appContext.getNBContext());
        // The mode is keyed by handler so the answer can be matched to the route that asked for
        // it, even after trafficHandler is replaced.
        pendingPoints.put(trafficHandler, route.getMode());
		trafficHandler.startRequest(tp);
	}
    
    @Override
	public void onRequestCancelled(NBHandler handler) {
		super.onRequestCancelled(handler);
		// Entries are removed on every terminal callback, so a later answer for a removed handler
		// finds no mode.
		pendingPoints.remove(handler);
		trafficHandler = null;
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
		super.onRequestComplete(handler);
		pendingPoints.remove(handler);
		trafficHandler = null;
	}

	@Override
	public void onRequestError(NBException nb, NBHandler handler) {
		super.onRequestError(nb, handler);
		pendingPoints.remove(handler);
		trafficHandler = null;
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {
		super.onRequestTimedOut(handler);
		pendingPoints.remove(handler);
		trafficHandler = null;
	}

	@Override
	public void onTrafficSearch(TrafficSearchInformation info, TrafficSearchHandler handler) {
        Logger.info(this, "onTrafficSearch");
        TrafficSearchRequest searchResult = new TrafficSearchRequest(info);
        searchResult.setMoreResults(info.hasMoreResults());
        // The mode must still be in pendingPoints for this handler; the derived code goes into the
        // search-radius field and then also becomes the result type, so mode 3 yields 18 for both.
        searchResult.setSearchRadius(toTrafficSeverity(((Integer) pendingPoints.get(handler)).intValue()));
        // The cache keeps the incidents under that traffic type, as a new search each time.
        searchResult.setType((byte) searchResult.getSearchRadius());
        searchResult.setFlag((short) 1);
        searchResult.setTrafficInformation(info);
        if (callback != null) {
            appContext.getResultDispatcher().dispatch(requestId, callback, searchResult);
        }
    }    
}
