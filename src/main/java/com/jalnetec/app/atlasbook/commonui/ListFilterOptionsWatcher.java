package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the owner's location filter on every text change. The same names, options and airport list
 * are passed each time.
 */
class ListFilterOptionsWatcher implements TextWatcher {

    final AutoCompleteFilterHelper owner;
    final int layoutId;
    final String[] names;
    final List options;
    final ArrayList airports;

    ListFilterOptionsWatcher(AutoCompleteFilterHelper owner, int layoutId, String[] names, List options, ArrayList airports) {
        this.owner = owner;
        this.layoutId = layoutId;
        this.names = names;
        this.options = options;
        this.airports = airports;
    }

    /**
     * This fires on each keystroke, so the filtering cost is paid per character.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.filterLocations(layoutId, names, options, airports);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
