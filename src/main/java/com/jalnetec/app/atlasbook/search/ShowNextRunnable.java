package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;

/**
 * Moves the results held back in the entry into its results as a new page and shows that page.
 */
class ShowNextRunnable implements Runnable {
    final AbsCacheReaderActivity activity;
    final CacheEntry entry;

    ShowNextRunnable(AbsCacheReaderActivity activity, CacheEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    public void run() {
        if (AppContext.getInstance(activity).getSearchCacheManager()
                .moveResultToCache(activity.cacheKey) >= 0) {
            activity.resultCount = entry.nextPage()[4];
            activity.showResults(entry);
        }
    }
}
