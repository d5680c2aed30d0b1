package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the owner's array filter on every text change. The same source array is passed each time.
 */
class ArrayFilterWatcher implements TextWatcher {

    final AutoCompleteFilterHelper owner;
    final int layoutId;
    final String[] source;

    ArrayFilterWatcher(AutoCompleteFilterHelper owner, int layoutId, String[] source) {
        this.owner = owner;
        this.layoutId = layoutId;
        this.source = source;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.filterArrayItems(layoutId, source);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
