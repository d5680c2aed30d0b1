/*
 * Dialog button handler that runs request 10009 with arguments 0 and 0 through the shared
 * AppContext instance. SendResultCallback and ServerMessageCallback make the same call after a
 * sync.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class ViewNowClickListener implements DialogInterface.OnClickListener {

	final PlaceMsgShareActivity activity;

	ViewNowClickListener(PlaceMsgShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppContext.getInstance().execute(10009, new Object[] {Integer.valueOf(0), Integer.valueOf(0)}, null);
	}
}
