/*
 * Dialog button handler that closes BundleListActivity's pending-purchase dialog by its id and
 * leaves the activity open.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class BundleListDismissListener implements DialogInterface.OnClickListener
{
	
	BundleListDismissListener(BundleListActivity activity)
	{
		this.activity = activity;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.dismissDialog(BundleListActivity.DIALOG_PENDING_PURCHASE);
		
	}

	final BundleListActivity activity;
	
}
