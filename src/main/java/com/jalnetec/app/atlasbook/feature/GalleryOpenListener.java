package com.jalnetec.app.atlasbook.feature;

import android.content.Intent;
import android.view.View;

/**
 * Opens the full screenshot gallery at the thumbnail the user is on.
 */
class GalleryOpenListener implements View.OnClickListener
{

	GalleryOpenListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, GalleryActivity.class);
		// The extra key must match the one GalleryActivity reads, or the gallery opens at its
		// default position.
		intent.putExtra("purchase_screenshot_pos", activity.screenshotPosition);
		// REQUEST_SCREENSHOT identifies this launch when the result comes back to the activity's
		// onActivityResult.
		activity.startActivityForResult(intent, BundlePriceListActivity.REQUEST_SCREENSHOT);
		
	}

	final BundlePriceListActivity activity;
	
}
