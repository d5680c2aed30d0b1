/*
 * Dialog button listener that finishes the TestBTConnectionActivity it was built with when a
 * button of the dialog is clicked.
 */
package com.jalnetec.app.atlasbook.bt;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    FinishOnClickListener(TestBTConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int action) {
        activity.finish();
    }

    final TestBTConnectionActivity activity;
}
