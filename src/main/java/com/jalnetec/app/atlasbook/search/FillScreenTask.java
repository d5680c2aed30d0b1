/*
 * Runnable posted by a StatusCallback that refills the current screen's view with the cached
 * detail for the callback's index.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.util.LogHelper;

class FillScreenTask implements Runnable {
    final StatusCallback parent;

    FillScreenTask(StatusCallback parent) {
        this.parent = parent;
    }

    public void run() {
        View v = parent.activity.screenView.getChildAt(parent.activity.currentScreen);

        LogHelper.Logger.debug(this, "fill screen: cacheIndex: " + parent.cacheIndex);
        if (v != null)
            LogHelper.Logger.debug(this, "fill screen: view.getId(): " + v.getId());

        // The fill runs only if the child exists and its id equals the cache index, so a view that
        // no longer matches is left untouched.
        if (v != null && v.getId() == parent.cacheIndex) {
            DetailViewActivity.fillScreen(parent.activity, v, parent.cacheIndex);
        }
    }
}
