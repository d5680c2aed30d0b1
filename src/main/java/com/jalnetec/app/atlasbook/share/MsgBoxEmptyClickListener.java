/*
 * Click handler with an empty body, so a tap runs no action of its own.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class MsgBoxEmptyClickListener implements DialogInterface.OnClickListener {

	final MsgBoxActivity activity;

	MsgBoxEmptyClickListener(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
