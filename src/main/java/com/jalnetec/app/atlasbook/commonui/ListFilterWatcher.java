package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/**
 * Runs the owner's simple-item filter on every text change. The same arrays and row list are
 * passed each time.
 */
class ListFilterWatcher implements TextWatcher {

    final AutoCompleteFilterHelper owner;
    final int layoutId;
    final String columns[];
    final int viewIds[];
    final ArrayList rows;

    ListFilterWatcher(AutoCompleteFilterHelper owner, int layoutId, String columns[], int viewIds[], ArrayList rows) {
        this.owner = owner;
        this.layoutId = layoutId;
        this.columns = columns;
        this.viewIds = viewIds;
        this.rows = rows;
    }

    /**
     * This fires on each keystroke, so the filtering cost is paid per character.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.filterSimpleItems(layoutId, columns, viewIds, rows);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
