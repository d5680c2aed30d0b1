package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;

import java.util.Locale;

/**
 * The privacy setting's steps: once the current mode has been read (the first profile answer)
 * the options show; once the chosen mode has been sent (the second answer, then its completion)
 * it is stored and the screen closes. An error or time-out is shown; cancelling or backing out
 * closes the screen.
 */
class PrivacyRequestImpl implements PrivacyRequest {

	final PrivacySettingActivity activity;

	private boolean modeRead;

	private boolean modeSent;

	PrivacyRequestImpl(PrivacySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int status) {
		switch (status) {
		case 6:
			// A mode read before comes again at once, without a completion after it.
			if (!modeRead) {
				modeRead = true;
				activity.removeDialog(63001);
				activity.showDialog(63103);
			} else {
				modeSent = true;
			}
			break;
		case 1:
			if (modeSent) {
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
