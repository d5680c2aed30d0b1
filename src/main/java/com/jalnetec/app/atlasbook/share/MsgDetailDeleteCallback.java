package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

/**
 * Result of deleting the shown message (request 10010); code 1 means it is gone from its box.
 */
class MsgDetailDeleteCallback implements ResultCallback2 {

	final MsgDetailDeleteClickListener listener;

	MsgDetailDeleteCallback(MsgDetailDeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int requestId, int resultCode, Object[] data) {
		if (resultCode == 1) {
			AddressFormatter.showToast(listener.activity, R.string.IDS_MESSAGES_ERASED);
		}
	}
}
