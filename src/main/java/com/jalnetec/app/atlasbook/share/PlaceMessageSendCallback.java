package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;

/**
 * Result of sending a place message (requests 10000 and 10001). Success shows the self-closing
 * "message sent" dialog, which then finishes the screen; an error shows the titled error dialog.
 * Both go through the activity's handler as dialog 1.
 */
class PlaceMessageSendCallback implements ResultCallback2 {

	final PlaceMsgNewActivity activity;

	PlaceMessageSendCallback(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int resultCode, Object[] data) {
		switch (resultCode) {
		case 6:
			activity.errorMessageId = R.string.IDS_MESSAGE_SENT;
			activity.showErrorDialog = false;
			activity.handler.sendEmptyMessage(1);
			break;
		case 3:
		case 5:
			// data is {string id} for an invalid number, {string id, recipients} for full
			// mailboxes, or {0, ErrorRequest} for a failed request; a time-out carries nothing.
			activity.errorMessageId = 0;
			activity.lastException = null;
			activity.recipients = null;
			if (data != null && data.length > 1 && data[1] instanceof ErrorRequest) {
				activity.lastException = ((ErrorRequest) data[1]).getException();
			} else if (data != null && data.length > 0 && data[0] instanceof Integer) {
				activity.errorMessageId = ((Integer) data[0]).intValue();
				if (data.length > 1) {
					activity.recipients = (ArrayList) data[1];
				}
			}
			activity.showErrorDialog = true;
			activity.handler.sendEmptyMessage(1);
			break;
		case 0:
			Logger.debug(this, "send place message cancelled");
			activity.removeDialog(0);
			break;
		default:
			// 4: the request has started; the progress dialog is already up.
			break;
		}
	}
}
