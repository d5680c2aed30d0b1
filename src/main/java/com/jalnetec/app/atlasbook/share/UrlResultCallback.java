/*
 * Handles the result of a request issued from SpanClickListener. Every handled code except 4 first
 * removes dialog 1, while code 4 only posts message 1. Codes 3 and 5 store an error text in
 * activity.message, show the error and post message 2. Code 6 opens the URL taken from the
 * returned ProfileInformation.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;
import android.net.Uri;

import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Pair;

class UrlResultCallback implements ResultCallback2 {

	final SpanClickListener handler;

	UrlResultCallback(SpanClickListener spanClickListener) {
		this.handler = spanClickListener;
	}

	@Override
	public void onResult(int action, int result, Object[] payload) {
		switch (result) {
			case 0: {
				Logger.warn(this, "get key url cancelled");
				handler.activity.removeDialog(1);
			}
			break;
			case 1: {
				handler.activity.removeDialog(1);
			}
			break;
			case 3: {
				handler.activity.removeDialog(1);
				// payload[1] is cast to ErrorRequest, and its exception supplies both the stored
				// message and the displayed error.
				ErrorRequest re = (ErrorRequest) payload[1];
				handler.activity.message = ErrorMessages.getErrorMessage(re.getException());
				AddressFormatter.showError(handler.activity, (NBException) re.getException());
				handler.activity.handler.sendEmptyMessage(2);
			}
			break;
			case 5: {
				handler.activity.removeDialog(1);
				ErrorRequest re = (ErrorRequest) payload[1];
				handler.activity.message = ErrorMessages.getErrorMessage(re.getException());
				AddressFormatter.showError(handler.activity, (NBException) re.getException());
				handler.activity.handler.sendEmptyMessage(2);
			}
			break;
			case 4: {
				handler.activity.handler.sendEmptyMessage(1);
			}
			break;
			case 6: {
				handler.activity.removeDialog(1);
				ProfileInformation pi = (ProfileInformation) payload[1];
				// Only the first pair of getGetValues is used; its value is parsed into the URI
				// given to ACTION_VIEW, so the system picks an app to open it.
				String rawUrl = ((Pair) (pi.getGetValues()).firstElement()).getValue();
				Uri uri = Uri.parse(rawUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				handler.activity.startActivity(intent);
			}
			break;
			default:
				break;
		}
	}
}
