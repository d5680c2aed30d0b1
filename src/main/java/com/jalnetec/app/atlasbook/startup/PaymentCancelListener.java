/*
 * When the payment dialog is cancelled, clears FeatureState's primary flag, reports a new
 * PurchaseTask (sharing the same list task) and a new OptinTask to the host as failed, and then
 * completes the current task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.feature.FeatureState;

class PaymentCancelListener implements DialogInterface.OnCancelListener {

    final PaymentOptionsRunnable owner;

    PaymentCancelListener(PaymentOptionsRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        arg0.dismiss();
        FeatureState.setPrimaryFlag(false);
        owner.owner.getHost().fail(
                new PurchaseTask(owner.owner.getHost(), owner.owner.listTask));
        owner.owner.getHost().fail(new OptinTask(owner.owner.getHost()));
        owner.owner.getHost().complete(owner.owner);
    }
}
