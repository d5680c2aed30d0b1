package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FavoriteDeleteAllListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    FavoriteDeleteAllListener(FavoriteDetailActivity favoritedetailactivity)
    {
        activity = favoritedetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Same steps as the delete confirm, but commits with code 1 and removes dialog 3927454.
        activity.saveFromPlace(activity.currentPlace, (byte)1);
        activity.currentPlace = null;
        dialoginterface.dismiss();
        activity.removeDialog(3927454);
        activity.finish();
    }
}
