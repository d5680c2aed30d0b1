/*
 * Dialog button handler that leaves FavoriteDetailActivity through
 * AppNavigator.exitNavigationOrHome, without saving anything and without dismissing the dialog
 * itself.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class DiscardAndGoHomeListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    DiscardAndGoHomeListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppNavigator.exitNavigationOrHome(activity);
    }
}
