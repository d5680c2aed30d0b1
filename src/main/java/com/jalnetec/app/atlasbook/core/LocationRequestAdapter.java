/*
 * Relays the outcome of one location request to a ResultCallback2 under a fixed request id. A fix
 * becomes status 6 carrying a CurrentLocationRequest, and an error becomes status 0, or status 3
 * carrying an ErrorRequest.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.CurrentLocationRequest;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.nb.NBException;

class LocationRequestAdapter implements LocationCallback {

	final DetailViewLauncher launcher;
	final ResultCallback2 callback;
	final int requestId;
	
	LocationRequestAdapter(DetailViewLauncher launcher, ResultCallback2 callback, int requestId) {
		this.launcher = launcher;
		this.callback = callback;
		this.requestId = requestId;
	}
	
	// Maps location error codes to callback statuses and NBException codes
	@Override
	public void onLocationError(int errorCode) {
		// Code 1 reports status 0 with no payload, and codes 4 and 5 share exception code 1002.
		// Any other code sends nothing, so the caller gets no reply.
		if (errorCode == 1) {							
			callback.onResult(requestId, 0, null);
		} else if (errorCode == 2) {
			callback.onResult(requestId, 3, new Object[]{0, new ErrorRequest(new NBException(1001))});
		} else if (errorCode == 4) {
			callback.onResult(requestId, 3, new Object[]{0, new ErrorRequest(new NBException(1002))});
		} else if (errorCode == 3) {
			callback.onResult(requestId, 3, new Object[]{0, new ErrorRequest(new NBException(1012))});
		} else if (errorCode == 5) {
			callback.onResult(requestId, 3, new Object[]{0, new ErrorRequest(new NBException(1002))});
		}
	}

	@Override
	public void onLocation(Location location) {
		CurrentLocationRequest response = new CurrentLocationRequest(location);
		callback.onResult(requestId, 6, new Object[]{0, response});
	}
}
