package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dismisses the network error dialog and marks the screen's result as cancelled without
 * finishing it.
 */
class DismissResultListener implements DialogInterface.OnClickListener
{

	DismissResultListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The id must match the one used to show the dialog; Activity.dismissDialog throws for an
		// id never shown.
		activity.dismissDialog(BundlePriceListActivity.DIALOG_NETWORK_ERROR);
		activity.setResult(Activity.RESULT_CANCELED);
		
	}

	final BundlePriceListActivity activity;
}
