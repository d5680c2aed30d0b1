/*
 * Receives the result of the clear-sent request started by MsgBoxClearSentboxListener. Status 1
 * passes the data to the message box activity's notifyResult, status 3 logs an error, and any
 * other status is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper;

class ClearSentboxCallback implements ResultCallback2 {

	final MsgBoxClearSentboxListener clearSentboxListener;

	ClearSentboxCallback(MsgBoxClearSentboxListener listener) {
		this.clearSentboxListener = listener;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data) {
		switch (status) {
		case 1:
			clearSentboxListener.activity.notifyResult(data);
			break;
		case 3:
			LogHelper.Logger.e(this, "clear_sentbox_error");
			break;
		default:
			break;
		}
	}

}
