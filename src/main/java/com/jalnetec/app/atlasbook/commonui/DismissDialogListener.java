package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

/**
 * Dialog listener that simply dismisses the alert.
 */
class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final LocWizardChooseListActivity activity;

    DismissDialogListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing runs here; the button only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Just dismiss the dialog
    }

}
