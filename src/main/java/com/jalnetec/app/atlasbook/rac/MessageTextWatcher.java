package com.jalnetec.app.atlasbook.rac;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the report's text updates the counter and counts as a change to be kept.
 */
class MessageTextWatcher implements TextWatcher {

	final RACActivity activity;

	MessageTextWatcher(RACActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateCounter(s, start, before, count);
		activity.hasChanges = true;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
