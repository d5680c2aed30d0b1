/*
 * Receives recognition status callbacks and posts each one to ASRActivity's Handler as an
 * AnnouncementRunnable, ignoring the request number.
 */
package com.jalnetec.app.atlasbook.asr;

import com.jalnetec.app.atlasbook.core.StatusCodes;

class ActivityCallback implements StatusCodes {
    final ASRActivity activity;

    ActivityCallback(ASRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestNumber, int callbackCode, Object[] results) {
        activity.handler.post(new AnnouncementRunnable(this, callbackCode, results));
    }

}
