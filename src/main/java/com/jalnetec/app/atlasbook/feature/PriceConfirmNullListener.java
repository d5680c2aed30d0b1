/*
 * Dialog button handler that calls validatePromoCode with null instead of reading the promotion
 * field.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class PriceConfirmNullListener implements DialogInterface.OnClickListener
{

	PriceConfirmNullListener(BundlePriceListActivity activity)
	{
		this.activity = activity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.validatePromoCode((String) null);

	}

	final BundlePriceListActivity activity;
}
