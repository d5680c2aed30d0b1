/*
 * Handler for the exit dialog's No button: cancel closes the dialog, firing any cancel listener,
 * and the app keeps running.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogFactory dialogFactory;

    NegativeClickListener(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
