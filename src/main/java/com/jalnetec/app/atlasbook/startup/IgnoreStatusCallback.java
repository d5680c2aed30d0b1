/*
 * Callback that drops every result. ListFeatureTask.sendRequest uses it for request 70006, so that
 * request's status and data are never read.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

class IgnoreStatusCallback implements ResultCallback2 {

    final ListFeatureTask owner;

    IgnoreStatusCallback(ListFeatureTask task) {
        this.owner = task;
    }

    @Override
    public void onResult(int requestID, final int status,
            final Object[] results) {
    }
}
