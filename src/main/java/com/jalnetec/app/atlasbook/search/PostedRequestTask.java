/*
 * Sends request 8028 with a one-element array holding null, reporting to the detail activity's
 * request callback through the parent PostLoadTask.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;

class PostedRequestTask implements Runnable {
    final PostLoadTask parent;

    PostedRequestTask(PostLoadTask parent) {
        this.parent = parent;
    }

    public void run() {
        AppContext.from(parent.activity).sendRequest(8028,
                new Object[1],
                parent.activity.requestCallback);
    }
}
