package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

/**
 * Receives the suggestion answers of the single search screen. Results (status 6) go to the
 * screen on its UI thread; an error or time out ends the pending suggest.
 */
class SearchListener implements ResultCallback2
{
    final SingleSearchActivity activity;

    SearchListener(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public void onResult(int requestId, final int status, final Object[] data)
    {
        if (status != 6 && status != 3 && status != 5) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (status == 6 && data != null) {
                    activity.handleSearchResult(data);
                } else {
                    activity.cancelScheduledSuggest();
                }
            }
        });
    }
}
