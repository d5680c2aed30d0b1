package com.jalnetec.app.atlasbook.share;

import android.view.View;

/**
 * Each click flips dragSpace between its two states.
 */
class MsgDetailClickListener implements View.OnClickListener {

	final MsgDetailActivity activity;

	MsgDetailClickListener(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dragSpace.toggle();
	}
}
