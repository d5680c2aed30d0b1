/*
 * Copies the list's current selection into BundleListActivity.selectedPosition: the selected index
 * on selection, and -1 when nothing is selected, so -1 means no selection.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.View;
import android.widget.AdapterView;

class BundleListSelectionListener implements AdapterView.OnItemSelectedListener
{
	
	BundleListSelectionListener(BundleListActivity activity)
	{
		this.activity = activity;
		
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View v, int pos, long id)
	{
		activity.selectedPosition = pos;
		
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
		activity.selectedPosition = -1;
		
	}
	
	final BundleListActivity activity;
	
}
