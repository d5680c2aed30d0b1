/*
 * Dialog callback for the error dialog that FeatureRequestCallback opens on code 3; all three
 * callbacks have empty bodies, so no code runs here when the user answers.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class PurchaseErrorDialogListener implements DialogCallback {

    final FeatureRequestCallback parent;

    PurchaseErrorDialogListener(FeatureRequestCallback This) {
        this.parent = This;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
    }

}
