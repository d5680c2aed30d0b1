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
    public void onFinishRequested()
    {
        activity.finish();
    }

    /**
     * Restart and logout both go through access$1400 and differ only in the flag string they pass.
     */
    @Override
    public void onRestartRequested()
    {
        FacebookUpdateActivity.access$1400(activity, "fb_restart_flag");
    }

    @Override
    public void onLogoutRequested()
    {
        FacebookUpdateActivity.access$1400(activity, "fb_logout_flag");
    }
}
