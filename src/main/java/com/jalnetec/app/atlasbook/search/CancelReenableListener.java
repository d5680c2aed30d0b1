/*
 * Cancel handler for a dialog on FavoriteDetailActivity that turns the save button back on before
 * dismissing, so saving stays possible after a cancel.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class CancelReenableListener implements DialogInterface.OnCancelListener
{
    final FavoriteDetailActivity  activity;

    CancelReenableListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.saveButton.setEnabled(true);
        dialog.dismiss();
    }
}
