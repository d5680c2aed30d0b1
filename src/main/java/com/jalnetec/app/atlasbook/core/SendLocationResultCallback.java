/*
 * Attaches a place to a pending place message when action 8001 answers, then sends it through
 * MessageShareController with code 10000. Code 6 takes the location from the LocationItem at
 * results[1], while codes 3 and 5 fall back to the raw fix given at construction. Other codes send
 * nothing, and either place gets an empty name.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.atlasbook.core.message.ShareItem;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

class SendLocationResultCallback implements ResultCallback2 {
	final CurrentLocationCallback parent;
	final ShareItem request;
	final Location location;

	SendLocationResultCallback(CurrentLocationCallback parent,
			ShareItem request, Location location) {
		this.parent = parent;
		this.request = request;
		this.location = location;
	}

	@Override
	public void onResult(int requestId,
			int callbackCode, Object[] results) {
		PlaceMessage placeMessage = (PlaceMessage) request
				.getShareParameters().getMessage();
		if (callbackCode == 6) {
			Location loc = ((LocationItem) results[1]).getLocation();
			placeMessage.setPlace(new Place("", loc));
			Logger.debug(this, "controller sendCurrentLocationPlaceMsg");
			parent.outer.sendPlaceMsg(
					10000,
					new Object[] { request }, parent.callback);
		} else if (callbackCode == 3
				|| callbackCode == 5) {
			placeMessage.setPlace(new Place("", location));
			parent.outer.sendPlaceMsg(
					10000,
					new Object[] { request }, parent.callback);
		}
	}
}
