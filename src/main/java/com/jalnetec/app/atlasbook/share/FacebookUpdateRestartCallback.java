/*
 * Dialog callback whose positive button sends request 11007, with no arguments, through the
 * AppContext singleton; cancel and negative do nothing.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class FacebookUpdateRestartCallback implements DialogCallback
{
    final FacebookUpdateActivity activity;

    FacebookUpdateRestartCallback(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onPositive()
    {
        AppContext.getInstance().sendRequest(11007, null, null);
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onNegative()
    {
    }
}
