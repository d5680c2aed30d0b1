/*
 * Finishes the Generic activity it was given when a dialog is cancelled. Generic attaches it to
 * the market prompt.
 */
package com.alvedor.Generic;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final Generic activity;

    FinishOnCancelListener(Generic activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
