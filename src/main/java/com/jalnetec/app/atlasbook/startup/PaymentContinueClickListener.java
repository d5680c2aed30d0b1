/*
 * Empty click handler for the Continue button; PaymentOptionsRunnable replaces the button's click
 * with LicenseButtonListener after the dialog is shown.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class PaymentContinueClickListener implements DialogInterface.OnClickListener {

    final PaymentOptionsRunnable owner;

    PaymentContinueClickListener(PaymentOptionsRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
