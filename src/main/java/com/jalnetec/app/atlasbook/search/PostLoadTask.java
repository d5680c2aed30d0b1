/*
 * Runnable that, when run, posts a PostedRequestTask to the activity's main handler.
 */
package com.jalnetec.app.atlasbook.search;

class PostLoadTask implements Runnable {
    final DetailViewActivity activity;

    PostLoadTask(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.mainHandler.post(new PostedRequestTask(this));
    }
}
