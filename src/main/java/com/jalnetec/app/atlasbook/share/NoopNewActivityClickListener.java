/*
 * Dialog button handler with an empty onClick; a click has no effect beyond what the dialog itself
 * does.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class NoopNewActivityClickListener implements DialogInterface.OnClickListener {

	final PlaceMsgNewActivity activity;

	NoopNewActivityClickListener(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
