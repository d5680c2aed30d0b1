/*
 * Dialog button listener for PlaceMsgShareActivity whose onClick does nothing, so the button takes
 * no action of its own.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	final PlaceMsgShareActivity activity;
	
	DismissClickListener(final PlaceMsgShareActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
