/*
 * On a dialog button click, runs request 10004 without arguments through the activity's
 * AppContext, with a DeleteSentboxCallback that reaches the activity through this listener.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class DeleteSentboxClickListener implements DialogInterface.OnClickListener {

	final PlaceMsgShareActivity activity;

	DeleteSentboxClickListener(PlaceMsgShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppContext.with(activity).execute(10004, null, new DeleteSentboxCallback(this));
	}
}
