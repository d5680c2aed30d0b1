/*
 * Dismiss listener whose callback has no body, so dismissing a dialog with it attached triggers no
 * follow-up action.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
    final MainViewActivity activity;

    EmptyDismissListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
