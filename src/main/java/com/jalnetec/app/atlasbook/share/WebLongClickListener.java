package com.jalnetec.app.atlasbook.share;

import android.view.View;

/**
 * Consumes long presses on a notice page, so the web view offers no text selection or menu.
 */
class WebLongClickListener implements View.OnLongClickListener {

	final MsgDetailActivity activity;

	WebLongClickListener(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
