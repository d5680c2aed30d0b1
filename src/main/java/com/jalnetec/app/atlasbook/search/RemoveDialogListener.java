/*
 * Button handler that dismisses the clicked dialog and then removes dialog 3927454, so that dialog
 * is built again the next time it is shown.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class RemoveDialogListener implements DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    RemoveDialogListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.removeDialog(3927454);
    }
}
