/*
 * Dialog button handler with the same effect as PriceReloadListener: any button calls
 * onPurchaseDone on the activity.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceReloadRetryListener implements DialogInterface.OnClickListener
{
	PriceReloadRetryListener(BundlePriceListActivity activity)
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
