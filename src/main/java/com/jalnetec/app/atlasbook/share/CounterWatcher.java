package com.jalnetec.app.atlasbook.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the message counter of the new place message screen in step with the text.
 */
class CounterWatcher implements TextWatcher {

	final PlaceMsgNewActivity activity;

	CounterWatcher(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.onTextChanged(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
