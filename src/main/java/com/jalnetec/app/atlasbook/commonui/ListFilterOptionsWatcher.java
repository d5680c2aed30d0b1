package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the owner's location filter on every text change. The same names, options and match list
 * are passed each time.
 */
class ListFilterOptionsWatcher implements TextWatcher {

    final AutoCompleteFilterHelper owner;
    final int position;
    final String[] names;
    final List options;
    final ArrayList matches;

    ListFilterOptionsWatcher(AutoCompleteFilterHelper owner, int position, String[] names, List options, ArrayList matches) {
        this.owner = owner;
        this.position = position;
        this.names = names;
        this.options = options;
        this.matches = matches;
    }

    /**
     * This fires on each keystroke, so the filtering cost is paid per character.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.filterLocations(position, names, options, matches);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
