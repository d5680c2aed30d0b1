package com.jalnetec.app.atlasbook.share;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.nb.data.Place;

/**
 * Result of looking up the address of a place that has none (request 8001) before it is sent.
 * While the lookup runs, sendFailed sends a cancel as request 8037. The message goes out with the
 * address found, or with the place as it is when the lookup fails.
 */
class SendCallbackImpl implements ResultCallback2 {

	final PlaceMsgNewActivity activity;

	SendCallbackImpl(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int resultCode, Object[] results) {
		switch (resultCode) {
		case 4:
			activity.sendFailed = true;
			break;
		case 6:
			activity.sendFailed = false;
			send(new Place("", ((LocationItem) results[1]).getLocation()));
			break;
		case 3:
		case 5:
			activity.sendFailed = false;
			send(activity.locationButton.getPlace());
			break;
		case 0:
			activity.sendFailed = false;
			activity.removeDialog(0);
			break;
		default:
			break;
		}
	}

	private void send(Place place) {
		PlaceMessage msg = new PlaceMessage(place, activity.messageEdit.getText().toString());
		msg.setBannerID("vznavmob");
		activity.sendPlaceMessage(msg);
	}
}
