/*
 * Dialog click listener that keeps the detail activity but does nothing when any button is
 * clicked.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DetailViewActivity activity;

    CancelDialogListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
