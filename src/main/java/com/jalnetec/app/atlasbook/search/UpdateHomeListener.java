/*
 * A confirm-button listener for the favorite detail screen that stores the current place and then
 * closes the screen.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class UpdateHomeListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    UpdateHomeListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Same steps as UpdateWorkListener, but commits with code 1 and removes dialog 3927454.
        activity.saveFromPlace(activity.currentPlace, (byte)1);
        // Cleared after saving, so the screen no longer holds the saved place.
        activity.currentPlace = null;
        dialog.dismiss();
        // removeDialog is used as well as dismiss, so the dialog is built again the next time it
        // is shown instead of being reused.
        activity.removeDialog(3927454);
        activity.finish();
    }
}
