/*
 * Runnable that sends request 8033 with the activity's cache key and reports to the activity's
 * shared request callback.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;

class LoadReviewTask implements Runnable {
    final DetailViewActivity activity;

    LoadReviewTask(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AppContext.from(activity).sendRequest(8033,
                new Object[] {activity.cacheKey},
                activity.requestCallback);
    }
}
