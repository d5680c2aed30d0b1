/*
 * On confirmation, runs request 10004 with no arguments and routes the outcome to a
 * ClearSentboxCallback, which reaches the activity through this listener.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class MsgBoxClearSentboxListener implements DialogInterface.OnClickListener {

	final MsgBoxActivity activity;

	MsgBoxClearSentboxListener(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppContext ctx = AppContext.getInstance(activity);
		ctx.execute(10004, null,
				new ClearSentboxCallback(this));
	}

}
