/*
 * Dialog callback for FeatureManager.showBillingError: the positive button closes the dialog,
 * while the cancel and negative callbacks have empty bodies.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;

class DismissDialogListener implements DialogCallback {

    final FeatureManager owner;


    DismissDialogListener(FeatureManager This) {
        owner = This;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        DialogHelper.dismiss();
    }
}
