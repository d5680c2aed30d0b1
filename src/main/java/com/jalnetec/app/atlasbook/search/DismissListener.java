/*
 * Dialog button handler that closes the dialog it was clicked in and leaves the activity's state
 * as it is.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener
{
    final FavoriteDetailActivity  activity;

    DismissListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
