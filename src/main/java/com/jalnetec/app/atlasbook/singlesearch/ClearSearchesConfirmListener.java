/*
 * On the dialog's button, empties the recent searches kept in the app database, then has the
 * screen show its recent suggestions again. The dialog is not dismissed here.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Deletes the recent searches and shows the emptied list.
 */
class ClearSearchesConfirmListener implements DialogInterface.OnClickListener
{
    final SingleSearchActivity activity;

    ClearSearchesConfirmListener(SingleSearchActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        AppContext.forContext(activity).getDatabase().getRecentSearches().clear();
        activity.showRecentSuggestions();
    }
}
