/*
 * Click handler that removes the cancelable-request dialog rather than only dismissing it, so a
 * later showDialog builds it afresh.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    CancelClickListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(MainViewActivity.DIALOG_CANCELABLE_REQUEST);
    }
}
