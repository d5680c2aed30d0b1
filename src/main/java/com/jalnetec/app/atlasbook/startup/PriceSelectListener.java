package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.ab.auth.PurchaseOption;

import java.util.Vector;

/**
 * Records the chosen price. which is the list position, and priceText was filled in the same order
 * as prices, so prices.get(which) is the picked option; its type goes into PurchaseTask.priceType.
 */
class PriceSelectListener implements DialogInterface.OnClickListener {

    final PaymentOptionsRunnable owner;
    final Vector              prices;

    PriceSelectListener(PaymentOptionsRunnable runnable, Vector vec) {
        this.owner = runnable;
        this.prices = vec;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.priceType = ((PurchaseOption.Price) prices.get(which)).getType();
    }
}
