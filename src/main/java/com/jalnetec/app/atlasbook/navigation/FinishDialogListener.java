/*
 * Dialog button listener that closes the route-option activity directly. No prepareResult call
 * comes before finish, whatever button index arrives.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener {
    final RouteOptionActivity activity;

    FinishDialogListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
