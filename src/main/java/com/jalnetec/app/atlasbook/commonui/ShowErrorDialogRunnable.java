/*
 * When run, logs a message and asks the activity to show dialog 0xf683 through showDialogSafely.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.util.LogHelper.Logger;

class ShowErrorDialogRunnable implements Runnable {

    final BaseActivity activity;

    ShowErrorDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Logger.debug(activity, "[showMessage]showSafeDialog");
        activity.showDialogSafely(0xf683);
    }
}
