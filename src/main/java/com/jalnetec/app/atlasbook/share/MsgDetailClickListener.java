package com.jalnetec.app.atlasbook.share;

import android.view.View;

/**
 * The left arrow: moves the strip back to the previous message; the strip tells DragSpaceCallback.
 */
class MsgDetailClickListener implements View.OnClickListener {

	final MsgDetailActivity activity;

	MsgDetailClickListener(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dragSpace.snapToScreen(activity.position - 1);
	}
}
