/*
 * Search task for the detail activity that shows a progress dialog while loading and restores the
 * UI when the task ends. The result and finish paths dismiss any progress dialog and re-enable the
 * action button. The error and empty paths touch the UI only while the activity is resumed. In
 * every case, those two paths then finish the task and set the activity's load state to 1.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.alvedor.SCHI535.R;

class ProgressTaskCallback extends AsyncSearchTask {
    final DetailViewActivity activity;

    ProgressTaskCallback(DetailViewActivity activity, Handler handler) {
        super(activity, handler);
        this.activity = activity;
    }

    @Override
    protected void showLoading(byte status) {
        // The dialog appears only when the screen view is ready and the activity's dialogVisible
        // flag is set; otherwise loading runs without one.
        if (activity.screenView.isScreenReady() && activity.dialogVisible) {
            progressDialog = createProgressDialog();
            // The message is the text for the given status followed by the ellipsis string.
            message = getStatusText(status) + context.getString(R.string.IDS_ELLIPSIS);
            if (progressDialog != null) {
                progressDialog.setMessage(message);
            }
            progressDialog.show();
        }
    }

    @Override
    protected void handleResult(int requestId, CallbackResult result) {
        super.handleResult(requestId, result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        activity.actionButton.setEnabled(true);
    }

    @Override
    protected void onTaskFinished() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        activity.actionButton.setEnabled(true);
        // Finishing also refreshes the activity's cache for the current cache index.
        activity.refreshCache(activity.currentCacheIndex);
    }

    @Override
    protected void onError() {
        if (activity.resumed) {
            if (activity.screenView.isScreenReady() && activity.dialogVisible) {
                // Error codes 4299 and 4277 go to the app's error handler as a text message; any
                // other error shows the task's error dialog.
                if (error.getErrorCode() == 4299 || error.getErrorCode() == 4277) {
                    String errorMessage = ErrorMessages.getErrorMessage(error);
                    AppContext.getInstance().getErrorHandler().handleErrorWithText(context,
                            errorMessage, error);
                } else {
                    createErrorDialog().show();
                }
                // The button is re-enabled only when an error was shown, that is, when the screen
                // is ready and dialogs are visible.
                activity.actionButton.setEnabled(true);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // This runs even when the activity is not resumed, so the load state returns to 1 whatever
        // the UI state.
        finishTask();
        activity.loadState = 1;
    }

    @Override
    protected void onEmpty() {
        if (activity.resumed) {
            if (activity.screenView.isScreenReady() && activity.dialogVisible) {
                createEmptyDialog().show();
                activity.actionButton.setEnabled(true);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // As on the error path, the task finishes and the load state resets whether or not the
        // activity is resumed.
        finishTask();
        activity.loadState = 1;
    }
}
