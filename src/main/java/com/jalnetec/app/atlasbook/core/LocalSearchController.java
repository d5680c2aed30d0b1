package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.GeocodeRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GeographicLocationPosition;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.nb.geocode.GeocodeHandler;
import com.jalnetec.nb.geocode.GeocodeInformation;
import com.jalnetec.nb.geocode.GeocodeListener;
import com.jalnetec.nb.geocode.GeocodeParameters;
import com.jalnetec.pal.gps.Position;
import com.jalnetec.util.DateTimeUtil;

/**
 * Implements the business logic of performing a local search for showing on the
 * main screen carousel.
 */
public class LocalSearchController extends BaseSearchController implements
		GeocodeListener {
	// Whether we are currently listening to location updates
	boolean listeningForLocation = false;
	
	// After the screen has been left on for this 
	// long the search is restarted
	private static final long REFRESH_INTERVAL_MS = (1000 * 20 * 60);
	
	// Handles the geocode requests
	private GeocodeHandler geocodeHandler;
	// The most recent geocode parameters
	private GeocodeParameters geocodeParameters;
	// The most recent geocode information
	private GeocodeInformation geocodeInfo;
	
	/**
	 * Constructor
	 */
	LocalSearchController(AppContext context) {
		super(context);
	}

	
	/***********************************************************************
	 * Request Methods
	 ***********************************************************************/
	
	/**
	 * Geocode the specified location.
	 * @param location
	 */
	private void requestGeocode(Location location) {
		// Don't start a new request if one is in progress
		if (geocodeHandler != null && geocodeHandler.isRequestInProgress()) {
			// Only one geocode runs at a time. The request-ended callbacks below null the handler,
			// so a finished request does not block the next search.
			return;
		}

		// Signal that this is a new search
		newSearch = true;
		
		geocodeParameters = null;
		// Fresh parameters are built for each search, so a result slice set by earlier paging is
		// not carried into the new search.
		geocodeParameters = new GeocodeParameters(location);
		// The position is null when the device has no known location.
		geocodeParameters.setPosition(getCurrentPosition());
		// A new handler is taken for each search and cleared again by the request-ended callbacks.
		geocodeHandler = GeocodeHandler.getHandler(this, appContext.getNBContext());
		geocodeHandler.startRequest(geocodeParameters);
	}

	
	/**
	 * Cancel the geocode
	 */
	private void cancelRequest() {
		if (geocodeHandler != null) {
			geocodeHandler.cancelRequest();
		}
	}
	
	
	/**
	 * Move to the next slice of the local search results.
	 */
	private void requestNextSlice() {
		// Don't start a new request if one is in progress
		if (geocodeHandler != null && geocodeHandler.isRequestInProgress()) {
			return;
		} 
	
		geocodeHandler = GeocodeHandler.getHandler(this, appContext.getNBContext());
		newSearch = false;
		
		// geocodeInfo and geocodeParameters must already hold a completed search; both are null
		// before the first onGeocode.
		int total = geocodeInfo.getResultSlice().getTotal();
		int end = geocodeInfo.getResultSlice().getEnd();

		ResultSlice resultSlice = new ResultSlice();
		// We can't paginate beyond the last page
		if (end == total - 1) {
			return;
		}
		
		// Retrieve 10 results at a time
		if ((total - end) > 10) {
			resultSlice.setStart(end);
			resultSlice.setEnd(end + 10);
		} else {
			resultSlice.setStart(end);
			resultSlice.setEnd(total);
		}
		
		// The last search's parameters are reused, so location and position stay the same and only
		// the slice changes.
		geocodeParameters.setResultSlice(resultSlice);
		// Submit the geocode request after updating the result slice
		geocodeHandler.startRequest(geocodeParameters);
	}

		
	/**
	 * Move to the previous slice of the local search results.
	 */
	private void requestPreviousSlice() {
		// Needs the result and parameters of an earlier search.
		int start = geocodeInfo.getResultSlice().getStart();

		ResultSlice resultSlice = new ResultSlice();
		// We can't paginate beyond the first page
		if (0 == start) {
			return;
		}	
		
		// Example: start 25 requests 15..25. Any start from 1 to 10 requests 0..start.
		if (start > 10) {
			resultSlice.setStart(start - 10);
			resultSlice.setEnd(start);
		} else {
			resultSlice.setStart(0);
			resultSlice.setEnd(start);
		} 
		
		
		geocodeParameters.setResultSlice(resultSlice);
		geocodeHandler = GeocodeHandler.getHandler(this, appContext.getNBContext());
		// Submit the geocode request after updating the result slice
		geocodeHandler.startRequest(geocodeParameters);		
	}

	
	/**
	 * Return a Position object representing the current location, or null
	 * if no location is known.
	 */
	private Position getCurrentPosition() {
		// Get the most accurate location the device has
		android.location.Location androidLocation =
				appContext.getDeviceInfo().getBestLocation();
		// The int cast truncates accuracy to whole meters. The fix time is converted from Java
		// epoch milliseconds to GPS server time.
		return (androidLocation != null) ? new GeographicLocationPosition(
				androidLocation.getLatitude(), androidLocation.getLongitude(),
				(int) androidLocation.getAccuracy(),
				DateTimeUtil.getGpsServerTimeFromJavaTime(androidLocation
						.getTime())) : null;
	}

	
	/***********************************************************************
	 * Event Callbacks
	 ***********************************************************************/
	
	
	/**
	 * Listen for the user's location to become available.
	 */
	private void startLocationUpdates(int request, Object[] args,
			ResultCallback2 aListener) {
		// The caller hears a status before the location request is issued.
		if (aListener != null) {
			aListener
					.onResult(request, 4,
							new Object[] { Byte.valueOf((byte) 0) });
		}
		appContext.getLocationController().requestLocation(this,
				"localsearch",
				new LocationCallbackAdapter(this));
		// This flag is cleared by LocationCallbackAdapter on an update or an error, and by turning
		// tracking off.
		listeningForLocation = true;
	}

		
	/**
	 * Cancels the running geocode request.
	 */
	@Override
	protected void handleRequest(int request, CommandEvent command,
			ResultCallback2 aListener) {
	// Only the geocode is cancelled; any location listening is left running.
	cancelRequest();
		
	}
	
	
	@Override
	protected byte getType() {
		return 5;
	}
	
	// Location Result from the platform
	void onLocationResult(int request, Object[] args, ResultCallback2 aListener) {
		// The listener and request id are kept so that onGeocode can dispatch the result to this
		// caller.
		callback = aListener;
		requestId = request;
		// args[0] must be a navbuilder Location; any other type throws ClassCastException.
		Location location = (Location) args[0];

		// Make sure that we stop listening for location updates
		if (listeningForLocation) {
			appContext.getLocationController().removeListener(this);
		}

		// Send a new location update
		requestGeocode(location);
	}

	
	// Request the next slice of markers
	void onNextSliceCommand(int request, Object[] args, ResultCallback2 aListener) {
		callback = aListener;
		requestId = request;
		requestNextSlice();
	}
	
	
	// Request the previous slice of markers
	void onPreviousSliceCommand(int request, Object[] args, ResultCallback2 aListener) {
		callback = aListener;
		requestId = request;
		requestPreviousSlice();
	}	
	
	// Tracking was toggled on or off from the carousel
	void onTrackingToggled(int request, Object[] args,
			ResultCallback2 aListener) {
		requestId = request;
		// Unboxing throws NullPointerException if args[0] is null.
		boolean trackingEnabled = (Boolean) args[0];
		// Turning tracking on, start listening for a location update
		if (trackingEnabled) {
			// When tracking is toggled we check to see how long it has been 
			// since the last update occurred. If it is a long time we request a 
			// location update and search again.
			long lastLocation = appContext.getLocationController().getLastUpdateTime();
			// Refreshes only when the last update is older than 1000 * 20 * 60 = 1,200,000 ms;
			// otherwise the shown results stay.
			if (System.currentTimeMillis() - lastLocation > REFRESH_INTERVAL_MS) {
				startLocationUpdates(request, args, aListener);
			} 
		} else {
			// Turning tracking off, clear the handler
			if (listeningForLocation) {
				appContext.getLocationController().removeListener(this);
				listeningForLocation = false;
			}
		}
	}
	
	
	/***********************************************************************
	 * GeocodeListener
	 ***********************************************************************/

	/**
	 * Geocode has completed so pass the results on.
	 */
	@Override
	public void onGeocode(GeocodeInformation geocodeInformation,
			GeocodeHandler handler) {
		Logger.debug(this, "on Geocode result");
		// Kept so that later paging computes its slices from this result.
		geocodeInfo = geocodeInformation;
		GeocodeRequest req = new GeocodeRequest(
				geocodeInfo);
		
		int total = geocodeInfo.getResultSlice().getTotal();
		// Signal if there are more results available.
		req.setHasMoreResults(geocodeInfo.getResultSlice().getEnd() < (total - 1));
		// The result is stored even when no listener is set, but it is dispatched only to a set
		// listener.
		storeResult(req);
		if (callback != null) {
			appContext.getResultDispatcher().dispatch(requestId, callback, req);
		}

	}

	/**
	 * Clear the handler reference on a request cancel so that we don't block 
	 * future requests.
	 */
	@Override
	public void onRequestCancelled(NBHandler handler) {
		super.onRequestCancelled(handler);
		geocodeHandler = null;
	}
	
	/**
	 * Clear the handler reference on request complete so that we don't block 
	 * future requests.
	 */
	@Override
	public void onRequestComplete(NBHandler handler) {
		super.onRequestComplete(handler);
		geocodeHandler = null;
	}
	
	/**
	 * Clear the handler reference on request error so that we don't block 
	 * future requests.
	 */
	@Override
	public void onRequestError(NBException exception, NBHandler handler) {
		super.onRequestError(exception, handler);
		geocodeHandler = null;
	}
	
	/** 
	 * Clear the handler reference on request timeout so that we don't block 
	 * future requests.
	 */
	@Override
	public void onRequestTimedOut(NBHandler handler) {
		super.onRequestTimedOut(handler);
		geocodeHandler = null;
	}
	
	
}
