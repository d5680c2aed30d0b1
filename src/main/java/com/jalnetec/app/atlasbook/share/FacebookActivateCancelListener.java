/*
 * Dialog click listener that keeps a reference to its FacebookActivateActivity; its onClick does
 * nothing, so choosing this button runs no code of its own.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class FacebookActivateCancelListener implements DialogInterface.OnClickListener
{
    final FacebookActivateActivity activity;

    FacebookActivateCancelListener(FacebookActivateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
