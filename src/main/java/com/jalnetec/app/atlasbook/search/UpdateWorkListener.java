package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class UpdateWorkListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    UpdateWorkListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Commits with code 2, then clears currentPlace before the dialog is removed and the
        // activity finishes.
        activity.saveFromPlace(activity.currentPlace, (byte)2);
        activity.currentPlace = null;
        dialog.dismiss();
        activity.removeDialog(3927455);
        activity.finish();
    }
}
