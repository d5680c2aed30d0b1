/*
 * When its dialog is cancelled, for example by the back key, this calls cancel on
 * BundlePriceListActivity.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceRetryCancelListener implements DialogInterface.OnCancelListener
{
	PriceRetryCancelListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.cancel();
	}

	final BundlePriceListActivity activity;
}
