package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.data.Place;

/**
 * Confirms deletion of the selected recent place entry.
 */
class DeletePlaceDialogListener implements android.content.DialogInterface.OnClickListener {
    final LocWizardChooseListActivity activity;

    DeletePlaceDialogListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The recent is removed by its place id, read from recents at lastRequestCode. That index
        // must still point at the chosen entry when the user confirms.
        AppContext.get(activity)
        .getDataManager().getRecents().remove(
                ((Place) activity.recents.get(activity.lastRequestCode)).getId());

        activity.refreshList();
    }

}
