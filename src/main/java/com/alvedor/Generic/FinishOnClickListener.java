/*
 * Finishes the Generic activity it was given when any button of a dialog is pressed. Generic uses
 * it for the limited-memory message.
 */
package com.alvedor.Generic;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final Generic activity;

    FinishOnClickListener(Generic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
