package com.jalnetec.app.atlasbook.feature;

import android.view.View;

import com.jalnetec.app.util.AppNavigator;

/**
 * Free directions, offered when the price list was opened for a trip: plans the trip to its
 * destination without buying, and closes the price list.
 */
class FreeDirectionsListener implements View.OnClickListener
{

	FreeDirectionsListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.destinationPlace != null)
		{
			AppNavigator.planTrip(activity, activity.destinationPlace);
		}
		activity.finish();
	}

	final BundlePriceListActivity activity;

}
