/*
 * Click listener for the error dialog that ConfirmErrorRunnable builds; any click only dismisses
 * the dialog.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ConfirmErrorRunnable owner;

    DismissClickListener(ConfirmErrorRunnable confirmErrorRunnable) {
        this.owner = confirmErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
