package com.jalnetec.app.atlasbook.share;

import android.view.View;

/**
 * The right arrow: moves the strip on to the next message; the strip tells DragSpaceCallback.
 */
class NextClickListener implements View.OnClickListener {

	final MsgDetailActivity activity;

	NextClickListener(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dragSpace.snapToScreen(activity.position + 1);
	}
}
