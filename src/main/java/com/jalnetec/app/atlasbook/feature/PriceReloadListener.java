/*
 * Dialog button handler that calls onPurchaseDone on BundlePriceListActivity, the same effect as
 * PriceReloadRetryListener.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceReloadListener implements DialogInterface.OnClickListener
{
	PriceReloadListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.onPurchaseDone();
	}

	final BundlePriceListActivity activity;
}
