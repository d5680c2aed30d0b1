/*
 * Named thread that sends request 8032 with one SearchRecord and reports to the activity's detail
 * callback, so the send runs on this thread rather than the caller's.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;

class RequestThread extends Thread {
    final DetailViewActivity activity;
    final SearchRecord request;

    RequestThread(DetailViewActivity activity, String name, SearchRecord request) {
        super(name);
        this.activity = activity;
        this.request = request;
    }

    public void run() {
        AppContext ctx = AppContext.from(activity);
        ctx.sendRequest(8032, new Object[] {request}, activity.detailCallback);
    }
}
