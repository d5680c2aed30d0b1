/*
 * Dialog callback for FeatureManager.showProcessingError: the positive button closes the dialog,
 * and the cancel and negative callbacks have empty bodies.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;

class ErrorDialogListener implements DialogCallback {

    final FeatureManager owner;

    ErrorDialogListener(FeatureManager This) {
        this.owner = This;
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
