/*
 * Turns the outcome of a request made for PlaceMsgShareActivity into handler messages. Each of the
 * four failure callbacks logs, stores a text in activity.errorMessage and posts message 7. The API
 * error keeps its own message, while the file, I/O and URL failures share one logout-failure
 * string. Success posts message 0 and, when notifyOnSuccess is set, message 8 after it.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.facebook.FacebookApiError;
import com.jalnetec.app.util.facebook.FacebookRequestCallback;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class FacebookRequestListener implements
        FacebookRequestCallback {
    final PlaceMsgShareActivity activity;
    /**
     * Set by whoever creates the listener; only onComplete reads it.
     */
    final boolean notifyOnSuccess;

    FacebookRequestListener(PlaceMsgShareActivity activity, boolean notifyOnSuccess) {
        this.activity = activity;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public void onFacebookError(FacebookApiError e, Object state) {
        Logger.error(activity, "onFacebookError!");
        // Stored before message 7 is posted, so the text is in place by the time the handler gets
        // that message.
        activity.errorMessage = e.getMessage();
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onFileNotFound(FileNotFoundException e, Object state) {
        Logger.error(activity, "FileNotFoundException!");
        activity.errorMessage = activity.getString(R.string.IDS_LOGOUT_FACEBOOK_FAILED);
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onIOError(IOException e, Object state) {
        Logger.error(activity, "IOException!");
        activity.errorMessage = activity.getString(R.string.IDS_LOGOUT_FACEBOOK_FAILED);
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onComplete(String response, Object state) {
        activity.handler.sendEmptyMessage(0);
        // Posted after message 0, so the handler queue receives the two in that order.
        if (notifyOnSuccess)
            activity.handler.sendEmptyMessage(8);
    }

    @Override
    public void onMalformedUrl(MalformedURLException e, Object state) {
        Logger.error(activity, "MalformedURLException!");
        activity.errorMessage = activity.getString(R.string.IDS_LOGOUT_FACEBOOK_FAILED);
        activity.handler.sendEmptyMessage(7);
    }
}
