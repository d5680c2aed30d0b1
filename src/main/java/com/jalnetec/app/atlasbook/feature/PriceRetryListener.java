/*
 * The dialog is dismissed by the DIALOG_UPGRADE_DONE id through the activity, not through the
 * clicked DialogInterface, so the activity's managed-dialog record is updated.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

/**
 * Dismisses the upgrade-done dialog before cancelling the purchase.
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
		activity.dismissDialog(BundlePriceListActivity.DIALOG_UPGRADE_DONE);
		activity.cancel();
	}

	final BundlePriceListActivity activity;
}
