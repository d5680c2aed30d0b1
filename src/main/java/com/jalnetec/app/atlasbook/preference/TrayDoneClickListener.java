package com.jalnetec.app.atlasbook.preference;

import android.view.View;

/**
 * Done on the tray setting saves the order of the spinners and closes.
 */
class TrayDoneClickListener implements View.OnClickListener {

	final MapTraySetting activity;

	TrayDoneClickListener(MapTraySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveTrayOrder(activity.currentSelection());
		activity.finish();
	}
}
