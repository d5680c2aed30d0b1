/*
 * Deletes the message shown in the detail screen. It takes the item at the current position,
 * closes the screen, then runs request 10010 with the box and item, reporting the result to
 * MsgDetailDeleteCallback.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.MessageItem;

class MsgDetailDeleteClickListener implements DialogInterface.OnClickListener {

	final MsgDetailActivity activity;

	MsgDetailDeleteClickListener(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The item is read before finish() so that it comes from the list the screen was showing.
		MessageItem mi = (MessageItem) activity.messages
				.get(activity.position);
		activity.finish();
		AppContext ctx = AppContext.getInstance();
		ctx.execute(10010, new Object[] {
				activity.box, mi }, new MsgDetailDeleteCallback(this));
	}
}
