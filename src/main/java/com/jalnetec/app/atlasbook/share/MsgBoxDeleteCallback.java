/*
 * Passes the deletion result data to the message box activity's notifyResult whatever the state
 * value, whereas the clear callbacks check the status first.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

class MsgBoxDeleteCallback implements ResultCallback2 {

	final MsgBoxDeleteClickListener deleteListener;

	MsgBoxDeleteCallback(MsgBoxDeleteClickListener listener) {
		this.deleteListener = listener;
	}

	@Override
	public void onResult(int requestId, int state, Object[] data) {
		deleteListener.activity.notifyResult(data);

	}

}
