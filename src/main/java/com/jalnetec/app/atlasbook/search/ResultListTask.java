/*
 * Search task for a result list that turns a failed or timed-out load of more results into the
 * footer error state. Both paths store an error code in a static field, clear the in-progress
 * flag, set footer state 1 and refresh the footer.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

class ResultListTask extends AsyncSearchTask {
    final AbsResultListActivity list;

    ResultListTask(AbsResultListActivity list, Handler handler) {
        super(list, handler);
        this.list = list;
    }

    @Override
    protected void onTaskFinished() {
    }

    /**
     * A failed request for more results shows the error footer with its retry button.
     */
    @Override
    protected void onError() {
        // A missing error object is recorded as code 0.
        AbsResultListActivity.lastErrorCode = error == null ? 0 : error.getErrorCode();
        showFooterError();
    }

    @Override
    protected void onTimeout() {
        AbsResultListActivity.lastErrorCode = 5408;
        showFooterError();
    }

    private void showFooterError() {
        list.requestInProgress = false;
        list.footerState = 1;
        list.footerHelper.refresh(true);
    }
}
