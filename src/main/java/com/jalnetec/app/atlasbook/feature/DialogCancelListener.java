/*
 * When its dialog is cancelled, for example by the back key, this calls showPendingDialog on
 * BundlePriceListActivity.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{

	DialogCancelListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.showPendingDialog();
	}

	final BundlePriceListActivity activity;
}
