package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Yes, save the changed tray order before leaving.
 */
class NavSessionManager implements DialogInterface.OnClickListener {

	final MapTraySetting activity;

	NavSessionManager(MapTraySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveTrayOrder(activity.currentSelection());
		activity.finish();
	}
}
