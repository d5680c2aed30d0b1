/*
 * Dismisses the dialog when its button is pressed and does nothing else, so the recent searches
 * and the screen stay as they were.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.DialogInterface;

/**
 * Keeps the recent searches.
 */
class ClearSearchesCancelListener implements DialogInterface.OnClickListener
{
    final SingleSearchActivity activity;

    ClearSearchesCancelListener(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
