/*
 * UpdateWorkListener removes the same dialog id, 3927455, after saving with code 2; this handler
 * only dismisses the dialog and removes it.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class RemoveDialogOnlyListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    RemoveDialogOnlyListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Closes dialog 3927455 without committing; currentPlace is kept.
        dialog.dismiss();
        activity.removeDialog(3927455);
    }
}
