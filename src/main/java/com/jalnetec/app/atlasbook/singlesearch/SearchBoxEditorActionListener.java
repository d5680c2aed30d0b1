package com.jalnetec.app.atlasbook.singlesearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search or go key searches with the box's text, like the more button.
 */
class SearchBoxEditorActionListener implements TextView.OnEditorActionListener
{
    final SingleSearchBox box;

    SearchBoxEditorActionListener(SingleSearchBox box)
    {
        this.box = box;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE) {
            box.moreButton.performClick();
            return true;
        }
        return false;
    }
}
