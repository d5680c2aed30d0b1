/*
 * Turns the outcome of a location request made for a message share into results on the caller's
 * callback. A failed request becomes a result code, sometimes with an ErrorRequest. A fix is
 * wrapped as a location and passed to action 8001, and SendLocationResultCallback uses that
 * action's answer to attach a place and send the message through the controller.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.ShareItem;
import com.jalnetec.nb.NBException;

class CurrentLocationCallback implements LocationCallback {
	final MessageShareController outer;
	final Object[] args;
	final ResultCallback2 callback;
	final int requestId;

	CurrentLocationCallback(MessageShareController outer, Object[] args,
			ResultCallback2 callback, int requestId) {
		this.outer = outer;
		this.args = args;
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void onLocationError(int callbackCode) {
		// Code 1 reports result 0 with no data. Codes 2 to 5 report code 3 with the pair {0,
		// ErrorRequest}, and codes 4 and 5 share error 1002. Any other code sends nothing.
		if (1 == callbackCode) {
			callback.onResult(requestId,
					0, null);
		} else if (2 == callbackCode) {
			callback.onResult(requestId,
					3,
				new Object[] {
				0,
				new ErrorRequest(new NBException(
				1001)) });
		} else if (3 == callbackCode) {

			callback.onResult(requestId,
					3,
					new Object[] {
			0,
			new ErrorRequest(new NBException(
			1012)) });
		} else if (4 == callbackCode) {
			callback.onResult(requestId,
					3,
					new Object[] {
			0,
			new ErrorRequest(new NBException(
			1002)) });
		} else if (5 == callbackCode) {
			callback.onResult(requestId,
					3,
					new Object[] {
			0,
			new ErrorRequest(new NBException(
			1002)) });
		}
	}

	@Override
	public void onLocation(Location location) {
		ShareItem msgData = (ShareItem) (args[0]);

		// The fix is also kept as a type-4 location, so SendLocationResultCallback can fall back
		// to these raw coordinates.
		com.jalnetec.nb.data.Location currentLocation = new com.jalnetec.nb.data.Location();
		currentLocation.setType(4);
		currentLocation.setLatitude(location.getLatitude());
		currentLocation.setLongitude(location.getLongitude());

		// Set before action 8001 is issued, so cancelOrSend cancels that step through the place
		// controller instead of the share handlers.
		outer.usesFallback = true;
		AppContext.getInstance().handleAction(
				8001,
				new Object[] { Double.valueOf(location.getLatitude()),
						Double.valueOf(location.getLongitude()) },
				new SendLocationResultCallback(this, msgData, currentLocation));
	}
}
