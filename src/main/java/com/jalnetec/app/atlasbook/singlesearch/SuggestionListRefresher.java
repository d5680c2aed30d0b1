package com.jalnetec.app.atlasbook.singlesearch;

import android.content.res.Configuration;

/**
 * Shows the screen's current suggestions: in portrait in the list under the box, in landscape in
 * the box's drop-down.
 */
class SuggestionListRefresher implements Runnable
{
    final SingleSearchActivity activity;

    SuggestionListRefresher(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (activity.suggestionList.getAdapter() != activity.resultAdapter) {
                activity.suggestionList.setAdapter(activity.resultAdapter);
            }
        } else if (activity.searchText.getAdapter() != activity.resultAdapter) {
            activity.searchText.setAdapter(activity.resultAdapter);
        }
        activity.resultAdapter.notifyDataSetChanged();
    }
}
