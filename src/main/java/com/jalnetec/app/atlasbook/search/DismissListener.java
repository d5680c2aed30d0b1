package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Only dismisses. Unlike the removeDialog listeners, it leaves the managed dialog kept by the
 * activity.
 */
class DismissListener implements android.content.DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    DismissListener(FavoriteDetailActivity favoritedetailactivity)
    {
        activity = favoritedetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
