/*
 * Button listener that starts a trial request for the license panel, sending licenseTrialCode with
 * an empty argument array.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;

class LicenseTrialClickListener implements View.OnClickListener {

	final LicensePanelActivity activity;

	LicenseTrialClickListener(final LicensePanelActivity aActivity) {

		activity = aActivity;
	}

	@Override
	public void onClick(View v) {

		// This is set before submitting, so when the result listener reads trialRequested it takes
		// its trial branch.
		activity.trialRequested = true;

		AppContext.getInstance().submitRequest(
				LicenseRequestCodes.licenseTrialCode,
				new Object[] {}, activity.licenseListener);

	}

}
