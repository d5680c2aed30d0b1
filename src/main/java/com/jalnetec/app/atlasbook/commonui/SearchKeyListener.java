/*
 * Wraps another key listener for the search field. The D-pad center key also brings up the soft
 * keyboard, and every key, that one included, is then passed to the optional delegate. The return
 * value is the delegate's, or false when there is none, so an event is consumed only when the
 * delegate consumes it.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {

    final SearchAutoCompleteTextView searchField;
    final Activity activity;
    final View.OnKeyListener delegate;

    SearchKeyListener(SearchAutoCompleteTextView searchField, Activity activity, View.OnKeyListener delegate) {
        this.searchField = searchField;
        this.activity = activity;
        this.delegate = delegate;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // D-pad center opens the soft keyboard
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(searchField, 0);
        }
        return delegate != null ? delegate.onKey(v, keyCode, event) : false;
    }
}
