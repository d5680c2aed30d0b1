/*
 * Handles the result of request 5005, started by PlaceMsgShareHandler message 9. The stored sync
 * state picks the path: while it is set, errors and fetched results post message 6, which runs
 * request 20022. Otherwise the flow ends with message 1, message 2, message 0 or the pending
 * dialog. Fetched information is stored in the activity, and its timestamp is saved for the next
 * request 5005.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ServerMessageItem;

class ServerMessageCallback implements ResultCallback2 {

	final PlaceMsgShareHandler handler;

	ServerMessageCallback(PlaceMsgShareHandler shareHandler) {
		this.handler = shareHandler;
	}

	@Override
	public void onResult(int action, int result, Object[] payload) {
		switch (result) {
			case 0: {
				handler.activity.handler.sendEmptyMessage(1);
				handler.activity.syncing = false;
			}
			break;
			case 1: {
				// Code 1 ends the flow only when the sync state is clear; otherwise nothing is
				// posted and syncing stays true.
				if (AppPreferences2.getInstance(handler.activity.context).isSyncState() == false) {
					handler.activity.handler.sendEmptyMessage(1);
					handler.activity.syncing = false;
				}

			}
			break;
			case 3:
			case 5: {
				// On error codes 3 and 5, a set sync state still moves on to request 20022 through
				// message 6 instead of showing the error dialog.
				if (AppPreferences2.getInstance(handler.activity.context).isSyncState()) {
					handler.activity.handler.sendEmptyMessage(6);
				}
				else {
					handler.activity.handler.sendEmptyMessage(2);
					handler.activity.syncing = false;
				}
			}
			break;
			case 6: {
				// The unread count is read before setUnreadGcmMessage(null) is called, so the
				// later count == 1 test uses the earlier value.
				int count = AppPreferences2.getInstance(handler.activity.context).countUnreadGcmMessages();
				AppPreferences2.getInstance(handler.activity.context).setUnreadGcmMessage(null);
				// When no result item is present, the pending dialog is shown and syncing is
				// cleared.
				if (payload == null || payload.length <= 0 || payload[1] == null) {
					handler.activity.showPendingDialog();
					handler.activity.syncing = false;
				}
				else {
					ServerMessageItem msgItem = (ServerMessageItem) payload[1];
					if (msgItem.getInformation().size() > 0) {
						ServerMessageInformation ami = msgItem.getInformation();
						handler.activity.storeMessages(ami);
						// This timestamp is what PlaceMsgShareHandler message 9 sends with the
						// next request 5005.
						AppPreferences2.getInstance(AppContext.getInstance().getContext()).setGmcSyncTs(ami.getTimestamp());
						if (AppPreferences2.getInstance(handler.activity.context).isSyncState()) {
							handler.activity.handler.sendEmptyMessage(6);
						}
						else {
							handler.activity.handler.sendEmptyMessage(0);

							// Exactly one unread message goes straight to request 10009 with
							// arguments 0 and 0; any other count, such as 0 or 2, shows the
							// pending dialog.
							if (count == 1) {
								AppContext.getInstance().execute(10009,
										new Object[] {Integer.valueOf(0), Integer.valueOf(0)}, null);
							}
							else {
								handler.activity.showPendingDialog();
							}
						}
					}
					else {
						// An empty result still continues syncing through message 6 while the sync
						// state is set; on these fetched-result paths syncing is not cleared here.
						if (AppPreferences2.getInstance(handler.activity.context).isSyncState()) {
							handler.activity.handler.sendEmptyMessage(6);
						}
						else {
							handler.activity.showPendingDialog();

						}
					}
				}

			}
			break;
			default:
				break;
		}
	}
}
