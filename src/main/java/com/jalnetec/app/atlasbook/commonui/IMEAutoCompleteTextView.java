/*
 * A search auto-complete field that keeps the typed query when a suggestion is picked, and passes
 * each key event seen before the input method to the KeyHandler from setListener, returning its
 * answer.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class IMEAutoCompleteTextView extends SearchAutoCompleteTextView {

	Context context;

	KeyHandler listener;

	public IMEAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public IMEAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	@Override
	protected void replaceText(CharSequence text) {
	    // Do nothing to keep the query intact when user clicks on suggestions.
	}
	
	/**
	 * Requires setListener to have been called first.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		return listener.onKey(keyCode, event);
	}

	public void setListener(KeyHandler listener) {
		this.listener = listener;
	}

}
