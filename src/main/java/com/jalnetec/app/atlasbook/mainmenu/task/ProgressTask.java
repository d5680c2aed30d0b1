package com.jalnetec.app.atlasbook.mainmenu.task;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;

/**
 * Follows a privacy-gated request for a screen. The request reports each status through
 * onStatusChanged and the matching hook runs: 4 begin, 2 progress, 1 complete, 0 cancel, 3
 * error, 5 timeout and 7 pause (the user backed out of the privacy prompt). Other statuses, such
 * as 6 for a result that is kept by the request itself, need nothing here. By default the
 * privacy progress dialog shows from begin to the end of the request, and a completed request
 * hands its result to the activity.
 */
public abstract class ProgressTask implements PrivacyRequest {

    static final int DIALOG_PROGRESS = 63001;

    static final int DIALOG_ERROR = 63002;

    static final int DIALOG_TIMEOUT = 63114;

    final BaseActivity owner;

    protected ProgressTask(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
            case 0:
                onCancel();
                break;
            case 1:
                onComplete();
                break;
            case 2:
                onProgress();
                break;
            case 3:
                onError();
                break;
            case 4:
                onBegin();
                break;
            case 5:
                onTimeout();
                break;
            case 7:
                onPause();
                break;
            default:
                break;
        }
    }

    /**
     * Dialog work goes through runOnUiThread, since statuses may arrive on any thread.
     */
    protected void onBegin() {
        this.owner.runOnUiThread(new ProgressDialogRunnable(this, DIALOG_PROGRESS));
    }

    /**
     * The progress dialog is indeterminate, so a percentage changes nothing on screen.
     */
    protected void onProgress() {
    }

    protected void onComplete() {
        this.owner.runOnUiThread(new PrivacyResultRunnable(this));
    }

    protected void onCancel() {
        this.owner.runOnUiThread(new ProgressDialogRunnable(this, 0));
    }

    protected void onError() {
        this.owner.runOnUiThread(new ProgressDialogRunnable(this, DIALOG_ERROR));
    }

    protected void onTimeout() {
        this.owner.runOnUiThread(new ProgressDialogRunnable(this, DIALOG_TIMEOUT));
    }

    protected void onPause() {
        this.owner.runOnUiThread(new ProgressDialogRunnable(this, 0));
    }
}
