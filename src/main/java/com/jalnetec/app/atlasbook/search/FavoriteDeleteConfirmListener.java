package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    FavoriteDeleteConfirmListener(FavoriteDetailActivity favoritedetailactivity)
    {
        activity = favoritedetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Commits with code 2, then clears pendingItem before the dialog is removed and the
        // activity finishes.
        activity.saveFromPlace(activity.currentPlace, (byte)2);
        activity.currentPlace = null;
        dialoginterface.dismiss();
        activity.removeDialog(3927455);
        activity.finish();
    }
}
