/*
 * Close button handler that clears FeatureManager's active handler before finishing
 * BundlePriceListActivity, so no active handler outlives the screen.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.View;

class BundlePriceCloseListener implements View.OnClickListener
{
	
	BundlePriceCloseListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(View v)
	{
		FeatureManager.getInstance().clearActive();

		activity.finish();
	}
	
	final BundlePriceListActivity activity;
	
}
