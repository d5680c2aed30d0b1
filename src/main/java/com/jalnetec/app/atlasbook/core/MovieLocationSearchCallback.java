/*
 * Receives the location that MovieSearchController.searchLocal asked for and resumes the movie
 * search. A fix is stored on the controller and sent back through dispatchCommand as a request
 * 1009 around the original SearchRecord. Errors go to the callback under the controller's current
 * requestId.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.nb.NBException;

class MovieLocationSearchCallback implements LocationCallback {

	final MovieSearchController owner;
	final Object[] args;
	final ResultCallback2 callback;

	MovieLocationSearchCallback(MovieSearchController sc, Object[] params, ResultCallback2 cb) {
		owner = sc;
		args = params;
		callback = cb;
	}

	@Override
	public void onLocationError(int type) {

		// Type 1 gives result 0 with no payload. Types 2 and 3 give result 3 with distinct
		// NBException codes, and types 4 and 5 share one code. Other types send nothing.
		if (type == 1) {
			callback.onResult(owner.requestId, 0, null);
		} else if (type == 2) {
			callback.onResult(owner.requestId, 3,
					new Object[] { 0, new ErrorRequest(new NBException(1001)) });
		} else if (type == 3) {
			callback.onResult(owner.requestId, 3,
					new Object[] { 0, new ErrorRequest(new NBException(1012)) });
		} else if (type == 4) {
			callback.onResult(owner.requestId, 3,
					new Object[] { 0, new ErrorRequest(new NBException(1002)) });
		} else if (type == 5) {
			callback.onResult(owner.requestId, 3,
					new Object[] { 0, new ErrorRequest(new NBException(1002)) });
		}
	}

	@Override
	public void onLocation(Location location) {
		// args is the params array given to handleSearch; its first element is the SearchRecord.
		SearchRecord sr = (SearchRecord) args[0];
		// Kept on the controller so that a later type-3 search in handleSearch reuses this
		// position.
		owner.latitude = location.getLatitude();
		owner.longitude = location.getLongitude();
		TypedLocationRequest tlr = new TypedLocationRequest(
				1009, location.getLatitude(),
				location.getLongitude(), sr);
		owner.dispatchCommand(tlr, callback);
	}

}
