/*
 * Acts on the status of a license request for the license panel activity. Depending on the status
 * it removes dialog 1, posts a message through dialogHandler after setting errorMessage, finishes
 * the panel, or stores the key and applies, saves or clears feature sets. Statuses 3, 5 and 6 read
 * aResult[1] as an ErrorRequest or an AuthInformation. Status 6 uses trialRequested, which the
 * click listeners set, to tell a trial result from a key check; statuses without a case do
 * nothing.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.content.Context;

import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class LicenseResultListener implements ResultCallback2{
	final LicensePanelActivity activity;
	LicenseResultListener(final LicensePanelActivity aActivityInstance) {
		this.activity = aActivityInstance;
	}

	@Override
	public void onResult(int aTaskId, int aStatus, Object[] aResult) {

		switch (aStatus) {

		case 0:
			activity.removeDialog(1);
            break;

        case 1:
			activity.removeDialog(1);
            break;

		// Both error statuses take the error from aResult[1]. errorMessage is assigned before
		// message 2 is sent, so whatever the message triggers already sees the new text.
		case 3:
		case 5:
			activity.removeDialog(1);

			ErrorRequest error = (ErrorRequest) aResult[1];
			activity.errorMessage = ErrorMessages.getErrorMessage(error
					.getException());
			activity.dialogHandler.sendEmptyMessage(2);

			// Report the service error.
			AddressFormatter.reportServiceError((Context) activity, error.getException());

			break;

		// Status 4 sends message 1 and does not remove dialog 1.
		case 4:
			activity.dialogHandler.sendEmptyMessage(1);
			break;

        case 6:

			AuthInformation authInfo = (AuthInformation) aResult[1];

			activity.removeDialog(1);

			if (activity.trialRequested) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {

				// Status code 10: the license is subscribed.
				if (authInfo.getStatusCode() == 10) {

					AppPreferences2 prefs = AppPreferences2
							.getInstance(AppContext.getInstance()
									.getContext());

					// The entered key is stored before the feature check, so it is kept even when
					// the expired branch below runs.
					prefs.setLicenseKey(activity.licenseKeyText
							.getText().toString());

					// Example: status code 10, no features, a stored license token and appStarted
					// true. Features and capabilities are cleared, the expired text goes out
					// through message 2, and the panel is not finished. With no stored token,
					// nothing further happens.
					if ((authInfo.getFeatures() == null)
							|| (authInfo.getFeatures().size() <= 0)) {
						if (!AppPreferences2.getInstance(
								AppContext.getInstance().getContext())
								.getLicenseToken().equals("")) {
							// already a valid
							// subscription but
							// license is now
							// expired
							// clear the features to
							// remove application
							// capabilities

							if (activity.appStarted) {	
								
								AppContext.getInstance().getFeatureManager().clearFeatures();
								
								AppContext.getInstance().getFeatureManager().removeCapabilities();
							}
							activity.errorMessage = activity
									.getString(R.string.IDS_YOUR_SUBSCRIPTION_HAS_EXPIRED);
							activity.dialogHandler.sendEmptyMessage(2);
						} 

						break;
					}

					// Only a panel launched for a result with appStarted false saves the features
					// and sets RESULT_OK; every other path applies them at once.
					if (activity.launchedForResult) {

						if (activity.appStarted) {
								
							AppContext.getInstance().getFeatureManager()
									.applyFeatures(
											authInfo.getFeatures());
						} else {

							AppContext.getInstance().getFeatureManager()
									.saveFeatures(
											authInfo.getFeatures());

							activity.setResult(Activity.RESULT_OK);
						}
					} else {
						AppContext.getInstance().getFeatureManager()
								.applyFeatures(authInfo
										.getFeatures());
					}

					activity.finish();

					break;
				}
				// Any status code other than 10 reaches this point and is reported as an invalid
				// key.
				activity.errorMessage = activity
						.getString(R.string.IDS_YOU_HAVE_ENTERED_AN_INVALID);
				activity.dialogHandler.sendEmptyMessage(2);
			}
			break;

		}

	}

}
