package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

/**
 * Calls AppNavigator.exitNavigationOrHome on the favorite activity. The dialog itself is not
 * dismissed here.
 */
class OpenSettingsListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    OpenSettingsListener(FavoriteDetailActivity favoritedetailactivity)
    {
        activity = favoritedetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        AppNavigator.exitNavigationOrHome(activity);
    }
}
