/*
 * Dialog button listener that prepares the route-option result and then closes the activity,
 * whatever button index arrives.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class SaveAndFinishDialogListener implements android.content.DialogInterface.OnClickListener {
    final RouteOptionActivity activity;

    SaveAndFinishDialogListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prepareResult();
        activity.finish();
    }
}
