/*
 * Button listener that checks the entered license key locally and then either submits it for
 * verification or shows the invalid-key error through message 2.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.alvedor.SCHI535.R;

class LicenseVerifyClickListener implements View.OnClickListener {

	final LicensePanelActivity activity;

	LicenseVerifyClickListener(final LicensePanelActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {

		// This is cleared first, so a later result is handled as a key check even after an earlier
		// trial click set it.
		activity.trialRequested = false;

		if (activity
				.isValidLicenseKey(activity.licenseKeyText.getText().toString())) {

			AppContext.getInstance().submitRequest(
					LicenseRequestCodes.licenseVerifyCode,
					new Object[] { activity.licenseKeyText
							.getText().toString() }, activity.licenseListener);

		} else {

			activity.errorMessage = activity
					.getString(R.string.IDS_YOU_HAVE_ENTERED_AN_INVALID);

			activity.dialogHandler.sendEmptyMessage(2);
		}

	}

}
