/*
 * Handler that shows, on its FacebookUpdateActivity, the dialog whose id arrives in the message's
 * what field, so a sender can request any dialog by id.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

class FacebookUpdateHandler extends Handler
{
    final FacebookUpdateActivity activity;

    FacebookUpdateHandler(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.showDialog(msg.what);
    }
}
