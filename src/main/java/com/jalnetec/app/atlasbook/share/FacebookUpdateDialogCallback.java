package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class FacebookUpdateDialogCallback implements DialogCallback
{
    final FacebookUpdateActivity activity;

    FacebookUpdateDialogCallback(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    /**
     * Finishing closes the owning activity.
     */
    @Override
    public void onPositive()
    {
        activity.finish();
    }

    /**
     * Restart and logout both go through openPlaceMessageShare and differ only in the flag string they pass.
     */
    @Override
    public void onNegative()
    {
        FacebookUpdateActivity.openPlaceMessageShare(activity, "fb_restart_flag");
    }

    @Override
    public void onCancel()
    {
        FacebookUpdateActivity.openPlaceMessageShare(activity, "fb_logout_flag");
    }
}
