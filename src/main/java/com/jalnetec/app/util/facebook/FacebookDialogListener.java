package com.jalnetec.app.util.facebook;

import android.os.Bundle;

/**
 * Hears the end of FacebookSession.login. The values hold "access_token" and "expires_in".
 */
public interface FacebookDialogListener {

	void onComplete(Bundle values);

	void onCancel();

	void onError(FacebookDialogError e);

	void onFacebookError(FacebookApiError e);
}
