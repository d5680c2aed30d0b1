package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;

/**
 * Confirms deletion of the selected favorite entry.
 */
class DeleteFavoriteDialogListener implements DialogInterface.OnClickListener {
    final LocWizardChooseListActivity activity;

    DeleteFavoriteDialogListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // lastRequestCode must still index favorites; at -1 with nothing selected, get throws.
        int id = ((FavoritePlace) activity.favorites.get(activity.lastRequestCode))
                .getFavoriteId();
        AppContext.get(activity).getDataManager().getFavorites()
                .remove(id);

        // The list is refreshed before the sort is applied, so sorting sees the list without the
        // removed entry.
        activity.refreshList();

        activity.applySortIfNeeded();
    }
}
