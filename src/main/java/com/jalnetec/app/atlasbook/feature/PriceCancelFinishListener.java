/*
 * Dialog button handler that sets RESULT_CANCELED and then finishes BundlePriceListActivity; the
 * result must be set before finish for the caller to receive it.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;
import android.content.DialogInterface;

class PriceCancelFinishListener implements DialogInterface.OnClickListener{

	PriceCancelFinishListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
		
	}
	
	final BundlePriceListActivity activity;
}
