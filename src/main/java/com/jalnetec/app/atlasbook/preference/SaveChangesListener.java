/*
 * Stores the spinners' current selection as the tray order before finishing, so the order is saved
 * before the screen closes.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Yes, save the changed tray order before leaving.
 */
class SaveChangesListener implements DialogInterface.OnClickListener {

	final MapTraySetting activity;

	SaveChangesListener(MapTraySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveTrayOrder(activity.currentSelection());
		activity.finish();
	}
}
