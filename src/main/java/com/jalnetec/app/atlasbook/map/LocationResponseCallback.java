/*
 * Handles the reply to the reverse-geocode request that LocationTracker sends while the listener
 * waits for its first fix. Status 3 passes on the error code of the NBException in the second
 * response item, and status 5 reports error 2002. Status 6 attaches the returned nav location to
 * the tracker's lastLocation, then reports it through onFirstFix.
 */
package com.jalnetec.app.atlasbook.map;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;

class LocationResponseCallback implements ResultCallback2 {

	final LocationTracker tracker;

	LocationResponseCallback(LocationTracker tracker) {
		this.tracker = tracker;
	}
	
	@Override
	public void onResult(int requestId, int statusCode, Object[] responseItems) {
		switch (statusCode) {
    	case 3 :
    		ErrorRequest errorRequest = (ErrorRequest) responseItems[1];
    		NBException exception = errorRequest.getException();
    		// Every branch checks the listener separately because clearListener can null it before
    		// the reply arrives.
    		if (tracker.listener != null) {
    			tracker.listener.onLocationError(exception.getErrorCode());
    		}
    		break;
    	case 5 :
    		if (tracker.listener != null) {
    			tracker.listener.onLocationError(2002);
    		}
    		break;
    	case 6 :
    		LocationItem item = (LocationItem) responseItems[1];
    		Location loc = item.getLocation();
    		// GpsLocationListener set lastLocation before it sent this request, so the nav
    		// location lands on the tracked fix.
    		tracker.lastLocation.setNavLocation(loc);
    		
    		if (tracker.listener != null) {
    			tracker.listener.onFirstFix(tracker.lastLocation);
    		}
    		break;
		}
	}
	
}
