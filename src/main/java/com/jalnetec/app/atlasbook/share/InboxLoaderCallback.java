package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

import java.util.ArrayList;

/**
 * The received messages (request 10007) for MsgDetailActivity; code 6 carries the list in
 * results[0] and the pages are built from it.
 */
class InboxLoaderCallback implements ResultCallback2 {

	final MsgDetailActivity activity;

	InboxLoaderCallback(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int resultCode, Object[] results) {
		if (resultCode == 6) {
			activity.messages = (ArrayList) results[0];
			activity.bindViews(activity.messages.size());
		}
	}
}
