/*
 * Turns request events into actions on BlankIdleActivity. Event 0 finishes the activity at once;
 * events 1 and 4 post work to the UI thread to launch the shortcut feature or show the progress
 * dialog; 3 and 5 record the error and show it. Events 2 and 6 are ignored, and any other value is
 * logged.
 */
package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

class BlankIdleRequestCallback implements ResultCallback2 {
    final BlankIdleActivity activity;

    BlankIdleRequestCallback(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestCode, int event, Object[] result) {
        switch (event) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.runOnUiThread(new FeatureLaunchRunnable(this));
                return;
            case 2:
            case 6:
                return;
            case 3:
            case 5:
                // Events 3 and 5 expect the NBException in result[1]; a shorter array or another
                // type throws here.
                this.activity.lastError = (NBException) result[1];
                this.activity.runOnUiThread(new ShowErrorDialogRunnable(this));
                // Runs on the calling thread, while the dialog change above waits for the UI
                // thread.
                AddressFormatter.showError(this.activity, this.activity.lastError);
                return;
            case 4:
                this.activity.runOnUiThread(new ShowDialogRunnable(this));
                return;
            default:
                LogHelper.error(this, "Undefined switch case.");
                return;
        }
    }
}
