/*
 * Button handler that only dismisses its own dialog and changes no navigation state; any dismiss
 * listener on the dialog still runs.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;

    DismissClickListener(NavigationDialogs navigationDialogs) {
        this.host = navigationDialogs;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
