/*
 * Runnable that sends request 8018 with the activity's cache key and reports to the activity's
 * shared request callback.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;

class LoadDetailTask implements Runnable {
    final DetailViewActivity activity;

    LoadDetailTask(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AppContext.from(activity).sendRequest(8018,
                new Object[] {activity.cacheKey},
                activity.requestCallback);
    }
}
