/*
 * Receives the result of request 10003 sent by DeleteInboxClickListener. Code 1 forwards the data
 * to the activity's notifyResult, code 3 logs clear_inbox_error, and any other code is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper.Logger;

class DeleteInboxCallback implements ResultCallback2 {

	final DeleteInboxClickListener listener;

	DeleteInboxCallback(DeleteInboxClickListener deleteInboxClickListener) {
		this.listener = deleteInboxClickListener;
	}

	@Override
	public void onResult(int requestId, int resultCode, Object[] data) {
		switch (resultCode) {
			case 1: {
				listener.activity.notifyResult(data);
			}
			break;
			case 3: {
				Logger.error(this, "clear_inbox_error");
			}
			break;
			default:
				break;
		}
	}
}
