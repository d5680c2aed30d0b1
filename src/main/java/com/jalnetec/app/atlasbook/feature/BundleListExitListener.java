/*
 * Dialog button handler that sends request 30033 to AppContext with null arguments, then finishes
 * BundleListActivity, so the request goes out before the screen closes.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

class BundleListExitListener implements DialogInterface.OnClickListener
{
	
	BundleListExitListener(BundleListActivity activity)
	{
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppContext.getInstance(activity).handleRequest(30033, null, null);
		activity.finish();
	}

	final BundleListActivity activity;
	
}
