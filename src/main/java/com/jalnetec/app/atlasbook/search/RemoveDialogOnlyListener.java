package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class RemoveDialogOnlyListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    RemoveDialogOnlyListener(FavoriteDetailActivity favoritedetailactivity)
    {
        activity = favoritedetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Closes dialog 3927455 without committing; pendingItem is kept.
        dialoginterface.dismiss();
        activity.removeDialog(3927455);
    }
}
