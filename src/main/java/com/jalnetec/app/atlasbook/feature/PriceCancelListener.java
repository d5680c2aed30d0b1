/*
 * On cancel, empties the promotion key field and then shows the pending dialog, so a later price
 * tap sees no promo code.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceCancelListener implements DialogInterface.OnCancelListener
{
	
	PriceCancelListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.promotionKeyView.setText("");
		activity.showPendingDialog();
	}

	final BundlePriceListActivity activity;
}
