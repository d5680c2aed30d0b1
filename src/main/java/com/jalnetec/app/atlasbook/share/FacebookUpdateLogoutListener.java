/*
 * Dialog button listener that leaves the FacebookUpdateActivity screen by passing the activity to
 * AppNavigator.exitNavigationOrHome.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class FacebookUpdateLogoutListener implements DialogInterface.OnClickListener
{
    final FacebookUpdateActivity activity;

    FacebookUpdateLogoutListener(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppNavigator.exitNavigationOrHome(activity);
    }
}
