package com.jalnetec.app.util.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

import facebookstub.FacebookService;

/**
 * The app's Facebook sign-in. The access token and its expiry are kept in the preferences, so a
 * session outlives the app; the sign-in itself is done by the service stand-in. Listeners hear
 * the outcome on the main thread, after the call has returned.
 */
public class FacebookSession {

	private final String appId;
	private String accessToken;
	/** When the token expires, in ms since the epoch; 0 for never. */
	private long expiresIn;

	public FacebookSession(String appId) {
		this.appId = appId;
		AppPreferences2.getInstance(AppContext.getInstance().getContext()).loadFacebookSession(this);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public boolean isLoggedIn() {
		return accessToken != null && (expiresIn == 0 || System.currentTimeMillis() < expiresIn);
	}

	/**
	 * Signs in with the permissions and keeps the new token.
	 */
	public void login(Activity activity, String[] permissions, final FacebookDialogListener listener) {
		final Bundle values = signIn(activity, permissions);
		post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void authorize(Activity activity, String[] permissions, final FacebookRequestListener listener) {
		final Bundle values = signIn(activity, permissions);
		post(new Runnable() {
			public void run() {
				listener.onCompleted(values);
			}
		});
	}

	private Bundle signIn(Context context, String[] permissions) {
		String[] granted = FacebookService.getInstance().login(appId, permissions);
		accessToken = granted[0];
		expiresIn = Long.parseLong(granted[1]);
		save(context);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putLong("expires_in", expiresIn);
		return values;
	}

	/**
	 * Forgets the token here and in the preferences.
	 */
	void clear(Context context) {
		accessToken = null;
		expiresIn = 0;
		save(context);
	}

	private void save(Context context) {
		AppPreferences2.getInstance(context.getApplicationContext()).saveFacebookSession(this);
	}

	/**
	 * The sign-in finishes without a screen of its own, so no activity result belongs to it.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
