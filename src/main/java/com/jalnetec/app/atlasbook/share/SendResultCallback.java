/*
 * Handles the result of request 20022, started by PlaceMsgShareHandler message 6, by posting
 * handler messages back to the same activity. Each handled code clears activity.syncing. Codes 3
 * and 5 keep and display any NBException at payload[1] before posting message 2. Code 6 resets the
 * stored sync state and unread counts, refreshes the notifier and compares the server's place
 * count with a limit of 100.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

class SendResultCallback implements ResultCallback2 {

	final PlaceMsgShareHandler handler;

	SendResultCallback(PlaceMsgShareHandler shareHandler) {
		this.handler = shareHandler;
	}

	@Override
	public void onResult(int action, int result, Object[] payload) {
		switch (result) {
			case 0: {
				// Code 0 posts message 1, which removes a showing progress dialog and finishes the
				// activity.
				handler.activity.handler.sendEmptyMessage(1);
				handler.activity.syncing = false;
			}
			break;
			case 1: {
				// Code 1 posts nothing and only ends the syncing state.
				handler.activity.syncing = false;
			}
			break;
			case 3: {
				// payload[1] is read only when present and non-null; message 2 is posted either
				// way, showing dialog 3.
				if (payload != null && payload.length > 1 && payload[1] != null) {
					handler.activity.exception = (NBException) payload[1];
					AddressFormatter.showError(handler.activity.context, (NBException) payload[1]);
				}
				handler.activity.handler.sendEmptyMessage(2);
				handler.activity.syncing = false;
			}
			break;
			case 5: {
				if (payload != null && payload.length > 1 && payload[1] != null) {
					handler.activity.exception = (NBException) payload[1];
					AddressFormatter.showError(handler.activity.context, (NBException) payload[1]);
				}
				handler.activity.handler.sendEmptyMessage(2);
				handler.activity.syncing = false;
			}
			break;
			case 6: {
				// These resets and the notifier refresh happen before the payload is inspected, so
				// they apply even when no count arrives.
				AppPreferences2.getInstance(handler.activity.context).setSyncState(false);
				AppPreferences2.getInstance(handler.activity.context).setUnreadSmsCounts(0, 0);
				AppContext.with(handler.activity.getApplicationContext()).getMessageNotifier().refresh(handler.activity.getApplicationContext());

				// With no count at payload[1], no message is posted and only syncing is cleared.
				if (payload != null && payload.length > 1 && payload[1] != null) {
					int count = (Integer) payload[1];
					Logger.debug(this, "place msg on server places count=" + count);
					// more than 100 places on the server: report how many are over the limit
					if (count > 100) {
						// For example, a count of 130 gives failedCount 30, and message 4 then
						// leads to dialog 5.
						handler.activity.failedCount = count - 100;
						handler.activity.handler.sendEmptyMessage(4);
					}
					else {
						// Within the limit, the progress dialog is closed. If the launching intent
						// had view_now_click, request 10009 runs with arguments 0 and 0; otherwise
						// showPendingDialog is called.
						handler.activity.handler.sendEmptyMessage(0);
						if (handler.activity.getIntent().getBooleanExtra("view_now_click", false)) {
							AppContext.getInstance().execute(10009, new Object[] {Integer.valueOf(0), Integer.valueOf(0)},
									null);
						}
						else {
							handler.activity.showPendingDialog();
						}
					}
				}

				handler.activity.syncing = false;
			}
			break;
			default:
				break;
		}
	}

}
