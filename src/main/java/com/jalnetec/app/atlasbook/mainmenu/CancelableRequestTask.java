/*
 * ProgressTask that ties dialog 63003 of the main activity to the task's lifecycle: shown on
 * begin, removed on completion or cancel.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.mainmenu.task.ProgressTask;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class CancelableRequestTask extends ProgressTask {
    final MainViewActivity activity;

    CancelableRequestTask(MainViewActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    protected void onComplete() {
        this.activity.removeDialog(63003);
        super.onComplete();
    }

    @Override
    protected void onCancel() {
        // Cancel does not call the base onCancel; it removes the dialog and shows a
        // request-canceled message instead.
        this.activity.removeDialog(63003);
        AddressFormatter.showMessage(this.activity, this.activity.getString(R.string.IDS_REQUEST_CANCELED));
    }

    @Override
    protected void onBegin() {
        this.activity.showDialogSafely(63003);
    }
}
