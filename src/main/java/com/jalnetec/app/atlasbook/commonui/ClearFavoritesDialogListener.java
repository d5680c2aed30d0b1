/*
 * When the user confirms, every favorite is removed from the shared data manager found through
 * AppContext, and the list screen then refreshes.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Confirms clearing the entire favorites list.
 */
class ClearFavoritesDialogListener implements android.content.DialogInterface.OnClickListener {
    final LocWizardChooseListActivity activity;

    ClearFavoritesDialogListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    /**
     * The button pressed is ignored, so any button given this listener clears all favorites.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // refreshList then redraws the emptied list.
        AppContext.get(activity)
        .getDataManager().getFavorites().clear();

        activity.refreshList();
    }

}
