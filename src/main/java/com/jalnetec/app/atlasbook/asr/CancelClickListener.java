/*
 * Cancel button of the choice dialog: ends the recognition through cancelRecognition, which
 * dismisses the dialogs and finishes with RESULT_CANCELED.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ASRActivity activity;

    CancelClickListener(ASRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelRecognition();

    }
}
