/*
 * Dialog button handler that clears FeatureManager's active handler and then dismisses the clicked
 * dialog itself, rather than by id through the activity.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	
	DialogDismissListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		FeatureManager.getInstance().clearActive();
		dialog.dismiss();
	}

	final BundlePriceListActivity activity;
	
}
