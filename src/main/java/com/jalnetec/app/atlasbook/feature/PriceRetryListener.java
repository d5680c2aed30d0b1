package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

/**
 * Dismisses dialog 12 before cancelling the purchase.
 */
class PriceRetryListener implements DialogInterface.OnClickListener
{
	PriceRetryListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.dismissDialog(12);
		activity.cancel();
	}

	final BundlePriceListActivity activity;
}
