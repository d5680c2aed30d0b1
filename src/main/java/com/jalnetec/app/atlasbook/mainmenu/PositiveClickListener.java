/*
 * Handler for the exit dialog's Yes button; it reaches the activity through the DialogFactory that
 * built the dialog and calls exitApp.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final DialogFactory dialogFactory;

    PositiveClickListener(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogFactory.activity.exitApp();
    }
}
