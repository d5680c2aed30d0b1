package com.jalnetec.app.util.facebook;

import android.os.Bundle;

/**
 * Hears the end of FacebookSession.authorize, with the same values as FacebookDialogListener.
 */
public interface FacebookRequestListener {

	void onCompleted(Bundle values);

	void onCancelled();

	void onError(FacebookDialogError error);

	void onFacebookError(FacebookApiError error);
}
