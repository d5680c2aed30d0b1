package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;

import java.util.Locale;

/**
 * The privacy setting's steps: once the current mode has been read (the first completion) the
 * options show; once the chosen mode has been sent (the second) it is stored and the screen
 * closes. An error or time-out is shown; cancelling or backing out closes the screen.
 */
class PrivacyRequestImpl implements PrivacyRequest {

	final PrivacySettingActivity activity;

	private boolean modeRead;

	PrivacyRequestImpl(PrivacySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int status) {
		switch (status) {
		case 1:
			activity.removeDialog(63001);
			if (!modeRead) {
				modeRead = true;
				activity.showDialog(63103);
			} else {
				String mode = activity.dialogManager.getResult();
				AppPreferences2.getInstance(activity).savePrivacy(
						new String[] { "PRIVACY_VALUE_" + mode.toUpperCase(Locale.US) });
				activity.finish();
			}
			break;
		case 3:
			activity.removeDialog(63001);
			activity.showDialog(63002);
			break;
		case 5:
			activity.removeDialog(63001);
			activity.showDialog(63114);
			break;
		case 0:
		case 7:
		case 11:
			activity.finish();
			break;
		}
	}
}
