/*
 * On confirmation, runs request 10003 with no arguments and routes the outcome to a
 * ClearInboxCallback, which reaches the activity through this listener.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class MsgBoxClearInboxListener implements DialogInterface.OnClickListener {

	final MsgBoxActivity activity;

	MsgBoxClearInboxListener(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppContext ctx = AppContext.getInstance(activity);
		ctx.execute(10003, null,
				new ClearInboxCallback(this));
	}

}
