/*
 * On confirmation, empties the data manager's recent places and then refreshes the activity's
 * list; which button was pressed is not checked.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Confirms clearing the entire recent places list.
 */
class ClearAllDialogListener implements android.content.DialogInterface.OnClickListener {
    final LocWizardChooseListActivity activity;

    ClearAllDialogListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppContext.get(activity)
        .getDataManager().getRecents().clear();

        activity.refreshList();
    }

}
