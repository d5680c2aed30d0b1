/*
 * Dialog callback built by FeatureManager.validateSubscription for reason 30100. On cancel it
 * sends message 70014 with the FeatureRequestCallback the manager last stored, then closes the
 * dialog; the other callbacks have empty bodies.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;

class ValidateSubscriptionListener implements DialogCallback {

    final FeatureManager owner;

    ValidateSubscriptionListener(FeatureManager This) {
        this.owner = This;
    }

    @Override
    public void onCancel() {
        AppContext.getInstance().sendMessage(70014,
                null, this.owner.callback);
        DialogHelper.dismiss();
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
    }

}
