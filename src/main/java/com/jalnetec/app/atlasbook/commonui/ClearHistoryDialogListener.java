package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Confirms clearing the entire favorites list.
 */
class ClearHistoryDialogListener implements android.content.DialogInterface.OnClickListener {
    final LocWizardChooseListActivity activity;

    ClearHistoryDialogListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This clears the favorites store, whatever the class name says. refreshList then redraws
        // the emptied list.
        AppContext.get(activity)
        .getDataManager().getFavorites().clear();

        activity.refreshList();
    }

}
