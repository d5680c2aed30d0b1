package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Runs the search again with the spelling suggestion as the name (request 8055). The business
 * dialogs follow the new search, and their callback opens the new list.
 */
class SuggestionClickListener implements View.OnClickListener {
    final AbsBusinessResultList list;

    SuggestionClickListener(AbsBusinessResultList list) {
        this.list = list;
    }

    public void onClick(View v) {
        list.useBusinessDialogs = true;
        AppContext.from(list).sendRequest(8055, new Object[] { list.spellingSuggestion },
                list.businessDialogs);
    }
}
