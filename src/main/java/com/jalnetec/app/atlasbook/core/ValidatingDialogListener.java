/*
 * Callback for the validating progress dialog that FeatureManager.validateSubscription shows; all
 * three callbacks have empty bodies.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class ValidatingDialogListener implements DialogCallback {

    final FeatureManager owner;

    ValidatingDialogListener(FeatureManager This) {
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
    }
    
}
