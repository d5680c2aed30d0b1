/*
 * Click handler with an empty body; a tap on it runs no code of its own in the detail screen.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class MsgDetailEmptyClickListener implements DialogInterface.OnClickListener {

	final MsgDetailActivity activity;

	MsgDetailEmptyClickListener(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
