/*
 * On cancel, sends request 90002 to AppContext with null arguments; unlike the other cancel
 * listeners, it neither finishes the activity nor calls into it.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class PurchaseCancelListener implements DialogInterface.OnCancelListener
{

	PurchaseCancelListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
		
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		AppContext.getInstance().handleRequest(90002, null, null);
		
	}

	final BundlePriceListActivity activity;
	
}
