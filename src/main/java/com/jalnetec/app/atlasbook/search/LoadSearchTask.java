/*
 * Runnable that loads results for the activity's cache key, choosing the request by the entry's
 * LOCAL_SEARCH extra: local searches send 8012 and others send 8015. Both report to the request
 * callback.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;

class LoadSearchTask implements Runnable {
    final DetailViewActivity activity;

    LoadSearchTask(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The extra is unboxed directly, so the cache entry and its LOCAL_SEARCH value must exist
        // before this runs.
        boolean fromLocal = (Boolean) AppContext.from(activity).getCache()
                .getEntry(activity.cacheKey).getExtra("LOCAL_SEARCH");

        if (fromLocal) {
            AppContext.from(activity).sendRequest(8012,
                    new Object[] {activity.cacheKey},
                    activity.requestCallback);
        } else {
            AppContext.from(activity).sendRequest(8015,
                    new Object[] {activity.cacheKey},
                    activity.requestCallback);
        }
    }
}
