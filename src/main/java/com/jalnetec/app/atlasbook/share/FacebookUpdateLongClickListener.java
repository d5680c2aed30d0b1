/*
 * Long-click listener that moves focus to the message input and returns false, leaving the long
 * click unconsumed so other long-click handling still runs.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

class FacebookUpdateLongClickListener implements View.OnLongClickListener
{
    final FacebookUpdateActivity activity;

    FacebookUpdateLongClickListener(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public boolean onLongClick(View view)
    {
        activity.messageInput.requestFocus();
        return false;
    }
}
