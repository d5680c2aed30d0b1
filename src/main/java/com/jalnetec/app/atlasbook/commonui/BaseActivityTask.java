/*
 * Progress task for BaseActivity. On timeout it sets the activity's pendingFlag and posts the
 * timeout dialog to the UI thread. While that flag is set, ProgressTask's begin and complete steps
 * are skipped, and progress updates are always ignored.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.mainmenu.task.ProgressTask;

class BaseActivityTask extends ProgressTask {

    final BaseActivity activity;

    BaseActivityTask(BaseActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    protected void onBegin() {
        if (!activity.pendingFlag)
            super.onBegin();
    }

    @Override
    protected void onProgress() {
    }

    @Override
    protected void onTimeout() {
        activity.pendingFlag = true;
        activity.runOnUiThread(new ShowTimeoutDialogRunnable(this));
    }

    @Override
    protected void onComplete() {
        if (!activity.pendingFlag)
            super.onComplete();
    }
}
