/*
 * Turns the outcome of a location lookup into results for the delegate under the given request
 * code. A status error becomes result 0, or result 3 carrying an ErrorRequest. A location fix is
 * sent on as command 8001 with its latitude and longitude. The relay the owner builds for that
 * command receives the dispatcher's reply together with the location.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.nb.NBException;

class LocationStatusCallback implements LocationCallback {

	final TileMapLoader owner;
	final ResultCallback2 delegate;
	final int requestCode;

	LocationStatusCallback(TileMapLoader loader, ResultCallback2 forward,
			int msgCode) {
		owner = loader;
		delegate = forward;
		requestCode = msgCode;
	}

	@Override
	public void onLocationError(int statusCode) {
		// Status 1 reports result 0 with no payload. Statuses 2, 3 and 4 or 5 each report result 3
		// with the payload {0, ErrorRequest} around a distinct NBException code. Any other status
		// sends nothing.
		if (statusCode == 1) {
			delegate.onResult(requestCode, 0, null);
		} else if (statusCode == 2) {
			delegate.onResult(requestCode, 3,
					new Object[] { 0, new ErrorRequest(new NBException(1001)) });
		} else if (statusCode == 3) {
			delegate.onResult(requestCode, 3,
					new Object[] { 0,
							new ErrorRequest(new NBException(1012)) });
		} else if (statusCode == 4
				|| statusCode == 5) {
			delegate.onResult(requestCode, 3,
					new Object[] { 0,
							new ErrorRequest(new NBException(1002)) });
		}
	}

	@Override
	public void onLocation(Location location) {
		owner.context.getCommandDispatcher().dispatch(
				8001,
				new Object[] { location.getLatitude(), location.getLongitude() },
				owner.createLocationRelay(delegate, location));
	}

}
