/*
 * Passes a tapped row's position to BundleListActivity.launch with false; the row id and the
 * clicked view are ignored.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.View;
import android.widget.AdapterView;

class BundleListItemClickListener implements AdapterView.OnItemClickListener
{
	
	BundleListItemClickListener(BundleListActivity activity)
	{
		this.activity = activity;
		
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		activity.launch(pos, false);
	}

	final BundleListActivity activity;
	
}
