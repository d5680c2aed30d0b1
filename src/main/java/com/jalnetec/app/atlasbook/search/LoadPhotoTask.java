/*
 * Runnable that sends request 8067 with the activity's cache key and reports to the activity's
 * shared request callback.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;

class LoadPhotoTask implements Runnable {
        final DetailViewActivity activity;

        LoadPhotoTask(DetailViewActivity activity) {
            this.activity = activity;
        }

        public void run() {
            AppContext.from(activity).sendRequest(8067,
                    new Object[] { activity.cacheKey }, activity.requestCallback);
        }
}
