/*
 * On a dialog button click, runs request 10015 without arguments through the activity's
 * AppContext, with a DeleteAllInboxCallback that reaches the activity through this listener.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class DeleteAllInboxClickListener implements DialogInterface.OnClickListener {

	final PlaceMsgShareActivity activity;

	DeleteAllInboxClickListener(PlaceMsgShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppContext.with(activity).execute(10015, null, new DeleteAllInboxCallback(this));
	}
}
