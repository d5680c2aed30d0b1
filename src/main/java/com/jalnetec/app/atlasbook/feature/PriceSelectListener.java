/*
 * Handles taps on price views. A view tagged with a PurchaseOption.Price stores that price's type
 * and data on the activity, then asks for confirmation or validates the promo code, as
 * PriceKeyListener does.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.View;

import com.jalnetec.ab.auth.PurchaseOption;
import com.alvedor.SCHI535.R;

class PriceSelectListener implements View.OnClickListener
{	
	
	PriceSelectListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();

		// Views with no tag or a tag of another type are ignored.
		if ((tag != null) && (tag instanceof PurchaseOption.Price))
		{
			final PurchaseOption.Price price = (PurchaseOption.Price) tag;
			
			activity.productCode = price.getType();
			activity.bundleDescription = price.getData();
			
			if(activity.promotionKeyView == null || activity.promotionKeyView.getText().toString().equalsIgnoreCase(""))
				activity.showChoiceDialog(activity, R.string.IDS_PLEASE_CONFIRM_YOUR_SELECTION,
						R.string.IDS_ACCEPT, R.string.IDS_DECLINE);
			else
				activity.validatePromoCode(activity.promotionKeyView.getText().toString());

		}
	}
	
	final BundlePriceListActivity activity;
	
}
