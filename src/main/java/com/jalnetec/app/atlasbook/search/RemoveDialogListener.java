package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class RemoveDialogListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    RemoveDialogListener(FavoriteDetailActivity favoritedetailactivity)
    {
        activity = favoritedetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Removing dialog 3927454 makes the next showDialog build it afresh.
        dialoginterface.dismiss();
        activity.removeDialog(3927454);
    }
}
