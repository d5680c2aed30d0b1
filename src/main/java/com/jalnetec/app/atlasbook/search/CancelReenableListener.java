package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class CancelReenableListener implements DialogInterface.OnCancelListener
{
    final FavoriteDetailActivity  activity;

    CancelReenableListener(FavoriteDetailActivity favoritedetailactivity)
    {
        activity = favoritedetailactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        // Cancelling re-enables the save button that SaveRunnable disabled, then dismisses.
        activity.saveButton.setEnabled(true);
        dialoginterface.dismiss();
    }
}
