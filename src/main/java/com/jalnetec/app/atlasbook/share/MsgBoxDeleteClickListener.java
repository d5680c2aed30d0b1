/*
 * On confirmation, runs request 10010 with the box type and the selected message, in that order,
 * and sends the result to MsgBoxDeleteCallback.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class MsgBoxDeleteClickListener implements DialogInterface.OnClickListener {

	final MsgBoxActivity activity;

	MsgBoxDeleteClickListener(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppContext ctx = AppContext.getInstance();
		ctx.execute(10010, new Object[] {
				activity.messageType, activity.selectedMessage },
				new MsgBoxDeleteCallback(this));
	}

}
