/*
 * Click listener that cancels any scheduled suggestion and selects a new type-9 SuggestionItem.
 * The item carries the activity's current filter, or null when no search options exist.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

class SingleSearchSearchClickListener implements View.OnClickListener
{
    final SingleSearchActivity activity;

    SingleSearchSearchClickListener(SingleSearchActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
        activity.cancelScheduledSuggest();
        SuggestionItem item = new SuggestionItem();
        item.setType(9);
        item.setFilter(activity.searchOptions != null ? activity.searchOptions.getFilter() : null);
        activity.selectSuggestion(item);
    }
}
