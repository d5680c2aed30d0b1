/*
 * Send button handler of PlaceMsgNewActivity. Invalid recipients bring up dialog 2. When the
 * location button's icon type is 1, the send is deferred through performAction with a
 * SendRetryRunnable that later calls sendMessage. Otherwise a PlaceMessage is built from the
 * button's place and the typed text.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;

class SendClickListener implements View.OnClickListener {

	final PlaceMsgNewActivity activity;

	SendClickListener(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasInvalidRecipients()) {
			activity.showDialogSafely(2);
		}
		else {
			if (activity.locationButton.getIconType() == 1) {
				activity.performAction(true, new SendRetryRunnable(this));
			}
			else {
				Place p = activity.locationButton.getPlace();

				// For a FavoritePlace, its mobile number is written into phone slot 0, replacing
				// an existing first number or added when the place has none.
				if (p instanceof FavoritePlace) {
					PhoneNumber phone = new PhoneNumber(0, "", "", ((FavoritePlace) p).getMobileNumber());
					if (p.getPhoneNumberCount() > 0) {
						p.updatePhoneNumber(0, phone);
					}
					else {
						p.addPhoneNumber(phone);
					}
				}
				else if (AddressFormatter.formatAddress(p.getLocation()).trim().length() == 0) {
					// no address to show, send the raw GPS location instead
					Logger.debug(this, "sendGpsLocation()");
					activity.sendLocation(p.getLocation());
					// The raw-location path ends here, so no PlaceMessage is built for a place
					// whose formatted address is blank.
					return;
				}
				PlaceMessage msg = new PlaceMessage(p, activity.messageEdit.getText().toString());
				msg.setBannerID("vznavmob");
				activity.sendPlaceMessage(msg);
			}
		}
	}

}
