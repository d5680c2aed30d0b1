package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * The features asked for again in the new language (request 60002). The auth controller keeps
 * what arrives; the language screen has closed by then, so only a failure is logged.
 */
class LanguageUpdateListener implements ResultCallback2 {

	final LanguageSetting activity;

	LanguageUpdateListener(LanguageSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data) {
		if (status == 3 || status == 5) {
			Logger.error(this, "feature update after the language change failed, status " + status);
		}
	}
}
