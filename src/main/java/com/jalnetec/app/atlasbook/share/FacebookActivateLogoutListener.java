/*
 * Dialog button listener that leaves the FacebookActivateActivity screen by passing the activity
 * to AppNavigator.exitNavigationOrHome.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class FacebookActivateLogoutListener implements DialogInterface.OnClickListener
{
    final FacebookActivateActivity activity;

    FacebookActivateLogoutListener(FacebookActivateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppNavigator.exitNavigationOrHome(activity);
    }
}
