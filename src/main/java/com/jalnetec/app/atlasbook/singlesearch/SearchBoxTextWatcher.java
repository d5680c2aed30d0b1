package com.jalnetec.app.atlasbook.singlesearch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the buttons in step with the text. Text typed by the user drops the chosen criteria; text
 * set by the box itself keeps it.
 */
class SearchBoxTextWatcher implements TextWatcher
{
    final SingleSearchBox box;

    SearchBoxTextWatcher(SingleSearchBox box)
    {
        this.box = box;
    }

    public void afterTextChanged(Editable s)
    {
        box.updateButtons();
        if (!box.updatingText) {
            box.clearSearching();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
