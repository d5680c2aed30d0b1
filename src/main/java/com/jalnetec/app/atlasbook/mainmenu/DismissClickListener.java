/*
 * Click handler that just dismisses its dialog, leaving the activity's managed dialog in place,
 * unlike removeDialog.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    DismissClickListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
