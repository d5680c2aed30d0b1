/*
 * Click listener that posts through FacebookUpdateActivity.performAction. It passes whether the
 * location button shows icon type 1, along with a FacebookUpdateRetryTask to run.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

class FacebookUpdateClickListener implements View.OnClickListener
{
    final FacebookUpdateActivity activity;

    FacebookUpdateClickListener(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
        boolean privacyApplies = activity.locationButton.getIconType() == 1;
        activity.performAction(privacyApplies, new FacebookUpdateRetryTask(this));
    }
}
