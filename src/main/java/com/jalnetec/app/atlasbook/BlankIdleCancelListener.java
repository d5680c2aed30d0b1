/*
 * When the BlankIdleActivity dialog is cancelled, dismisses it, shows the request-cancelled
 * message and sends request 70006 with no arguments to the shared AppContext.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class BlankIdleCancelListener implements DialogInterface.OnCancelListener {
    final BlankIdleActivity activity;

    BlankIdleCancelListener(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        AddressFormatter.showMessage(this.activity, this.activity.getString(R.string.IDS_REQUEST_CANCELED));
        AppContext.getInstance().handleRequest(70006, null, null);
    }
}
