package com.jalnetec.app.atlasbook.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the "n / 280" counter of the Facebook update screen in step with the text.
 */
class CounterTextWatcher implements TextWatcher {

	final FacebookUpdateActivity activity;

	CounterTextWatcher(FacebookUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateCounter(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
