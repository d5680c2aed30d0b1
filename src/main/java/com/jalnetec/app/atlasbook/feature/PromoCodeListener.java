package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.nb.NBException;

/**
 * The licence request for the chosen price (request 70003): validating while it runs; a granted
 * licence congratulates (dialog 12), whose OK completes the purchase; a refusal shows why
 * (dialog 13 when the purchase is not authorized, 11 otherwise).
 */
class PromoCodeListener implements ResultCallback2
{

	PromoCodeListener(BundlePriceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data)
	{
		switch (status)
		{
			case 4:
				activity.validationMode = 0;
				activity.showDialog(BundlePriceListActivity.DIALOG_VALIDATING);
				break;
			case 1:
				activity.removeDialog(BundlePriceListActivity.DIALOG_VALIDATING);
				activity.showDialog(BundlePriceListActivity.DIALOG_UPGRADE_DONE);
				break;
			case 0:
				activity.removeDialog(BundlePriceListActivity.DIALOG_VALIDATING);
				break;
			case 3:
			case 5:
				activity.removeDialog(BundlePriceListActivity.DIALOG_VALIDATING);
				Object error = data != null && data.length > 1 ? data[1] : null;
				if (error instanceof ErrorRequest && ((ErrorRequest) error).getException() == null)
				{
					// The licence server answered with its own refusal, not a failed request.
					activity.showDialog(BundlePriceListActivity.DIALOG_NOT_AUTHORIZED);
				}
				else
				{
					activity.lastError = error instanceof ErrorRequest ? ((ErrorRequest) error).getException()
							: (NBException) error;
					activity.showDialog(BundlePriceListActivity.DIALOG_NETWORK_ERROR);
				}
				break;
		}
	}

	final BundlePriceListActivity activity;

}
