/*
 * A timer task whose work is posted to the UI thread, where it reads the text and builds fresh
 * options for the suggestion request; the screen's listener receives the answer.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import java.util.TimerTask;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;

/**
 * Fired once typing has paused: asks for the suggestions of the box's text (request 8062) around
 * the screen's search location, or the current location.
 */
class SuggestRequestTask extends TimerTask
{
    final SingleSearchActivity activity;

    SuggestRequestTask(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                String text = activity.getSearchTextValue();
                // An empty box asks for nothing and ends the pending suggest instead.
                if (text == null || text.length() == 0) {
                    activity.cancelScheduledSuggest();
                    return;
                }
                SearchOptions options = new SearchOptions();
                // Only the new object gets the keyword; the screen's own options are passed to
                // copyTo, not changed here.
                if (activity.searchOptions != null) {
                    activity.searchOptions.copyTo(options);
                } else {
                    options.setUseCurrentLocation(true);
                }
                options.setKeyword(text);
                AppContext.forContext(activity).sendRequest(8062,
                        new Object[] { options, activity }, activity.searchListener);
            }
        });
    }
}
