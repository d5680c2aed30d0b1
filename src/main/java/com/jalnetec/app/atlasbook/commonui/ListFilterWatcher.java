package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/**
 * Runs the owner's simple-item filter on every text change. The same arrays and match list are
 * passed each time.
 */
class ListFilterWatcher implements TextWatcher {

    final AutoCompleteFilterHelper owner;
    final int position;
    final String names[];
    final int codes[];
    final ArrayList matches;

    ListFilterWatcher(AutoCompleteFilterHelper owner, int position, String names[], int codes[], ArrayList matches) {
        this.owner = owner;
        this.position = position;
        this.names = names;
        this.codes = codes;
        this.matches = matches;
    }

    /**
     * This fires on each keystroke, so the filtering cost is paid per character.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.filterSimpleItems(position, names, codes, matches);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
