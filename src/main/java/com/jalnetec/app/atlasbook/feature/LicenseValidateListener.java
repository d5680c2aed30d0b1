package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.nb.NBException;

/**
 * The city data of the bought licence (request 90001): downloading while it runs; the cities
 * (status 6) go on to the purchase's storage check; a failure shows the error (dialog 11).
 */
class LicenseValidateListener implements ResultCallback2
{

	LicenseValidateListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data)
	{
		switch (status)
		{
			case 4:
				activity.showDialog(BundlePriceListActivity.DIALOG_DOWNLOADING);
				break;
			case 6:
				activity.removeDialog(BundlePriceListActivity.DIALOG_DOWNLOADING);
				activity.onCityInfoLoaded(data);
				break;
			case 3:
			case 5:
				activity.removeDialog(BundlePriceListActivity.DIALOG_DOWNLOADING);
				activity.lastError = data != null && data.length > 0 && data[0] instanceof NBException
						? (NBException) data[0] : new NBException(2002);
				activity.showDialog(BundlePriceListActivity.DIALOG_NETWORK_ERROR);
				break;
		}
	}

	final BundlePriceListActivity activity;

}
