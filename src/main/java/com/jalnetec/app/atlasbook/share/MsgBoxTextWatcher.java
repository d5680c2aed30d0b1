package com.jalnetec.app.atlasbook.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the message list by the search text. runOnUiThread runs the filter at once when the
 * text changes on the UI thread, so the clear in onResume reaches the list before the new adapter
 * is set.
 */
class MsgBoxTextWatcher implements TextWatcher {

	final MsgBoxActivity activity;

	MsgBoxTextWatcher(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.runOnUiThread(new MsgBoxFilterRunnable(this, s.toString()));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
