/*
 * On a dialog button click, runs request 10003 without arguments through the activity's
 * AppContext, with a DeleteInboxCallback that reaches the activity through this listener.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class DeleteInboxClickListener implements DialogInterface.OnClickListener {

	final PlaceMsgShareActivity activity;

	DeleteInboxClickListener(PlaceMsgShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppContext.with(activity).execute(10003, null, new DeleteInboxCallback(this));
	}
}
