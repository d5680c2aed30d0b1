/*
 * UI-thread step of ReviewStatusCallback that binds the fetched photo and title to the detail
 * screen. It binds only when the callback's index is still the current screen and the child at
 * that index exists with a matching id.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class ShowReviewTask implements Runnable {
    final ReviewStatusCallback parent;

    final byte[] data;
    final String title;

    ShowReviewTask(ReviewStatusCallback parent, byte[] data, String title) {
        this.parent = parent;
        this.data = data;
        this.title = title;
    }

    public void run() {
        if (parent.cacheIndex == parent.activity.currentScreen) {
            View v = parent.activity.screenView.getChildAt(parent.cacheIndex);
            if (v != null && v.getId() == parent.cacheIndex) {
                parent.activity.bindPhoto(v, parent.cacheIndex, data, title);
            }
        }
    }
}
