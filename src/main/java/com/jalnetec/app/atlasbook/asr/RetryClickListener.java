package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final ASRActivity activity;

    RetryClickListener(ASRActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops the playing prompt, drops the error dialog, then starts a new listening session
     * through startListening().
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.stopPrompt();
        if (activity.errorDialog != null) {
            activity.errorDialog.dismiss();
            activity.errorDialog = null;
        }
        activity.startListening();
    }
}
