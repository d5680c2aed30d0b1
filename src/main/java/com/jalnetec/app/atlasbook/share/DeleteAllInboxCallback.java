/*
 * Receives the result of request 10015 sent by DeleteAllInboxClickListener. Code 1 forwards the
 * data to the activity's notifyResult, code 3 logs clear_inbox_error, and any other code is
 * ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper.Logger;

class DeleteAllInboxCallback implements ResultCallback2 {

	final DeleteAllInboxClickListener listener;

	DeleteAllInboxCallback(DeleteAllInboxClickListener deleteAllInboxClickListener) {
		this.listener = deleteAllInboxClickListener;
	}

	@Override
	public void onResult(int requestId, int resultCode, Object[] data) {
		switch (resultCode) {
			case 1:
				listener.activity.notifyResult(data);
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
