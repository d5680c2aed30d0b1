/*
 * The done action counts as well; any of the three is consumed by returning true, and every other
 * action returns false and is left to the text field.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search or go key searches like the more button.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SingleSearchActivity activity;

    SearchEditorActionListener(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE) {
            // performClick runs the button's listener as a real tap would.
            activity.moreButton.performClick();
            return true;
        }
        return false;
    }
}
