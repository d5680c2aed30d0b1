package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * No, leave without saving the changed tray order.
 */
class DiscardChangesListener implements DialogInterface.OnClickListener {

	final MapTraySetting activity;

	DiscardChangesListener(MapTraySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
