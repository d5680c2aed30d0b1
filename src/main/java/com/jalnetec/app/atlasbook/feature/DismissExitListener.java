/*
 * Closes the not-authorized dialog by its id, sends request 30033 to AppContext, then shows the
 * pending dialog, so the pending dialog opens only after the other one is gone.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Exit choice from the not-authorized dialog.
 */
class DismissExitListener implements DialogInterface.OnClickListener
{

	DismissExitListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.dismissDialog(BundlePriceListActivity.DIALOG_NOT_AUTHORIZED);
		AppContext.getInstance(activity).handleRequest(30033, null, null);
		activity.showPendingDialog();
	}

	final BundlePriceListActivity activity;
}
