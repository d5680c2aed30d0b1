package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

/**
 * Searches for the chosen suggestion, or for the typed text as a query when none is chosen.
 */
class MoreButtonClickListener implements View.OnClickListener
{
    final SingleSearchActivity activity;

    MoreButtonClickListener(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        String text = activity.getSearchTextValue();
        if (text == null || text.length() == 0) {
            return;
        }
        SuggestionItem item = activity.selectedItem;
        if (item == null) {
            item = new SuggestionItem();
            item.setType(9);
            item.setTitle(text);
        }
        activity.selectSuggestion(item);
    }
}
