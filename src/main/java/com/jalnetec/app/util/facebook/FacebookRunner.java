package com.jalnetec.app.util.facebook;

import android.content.Context;

import facebookstub.FacebookService;

/**
 * Runs Graph requests of a session away from the calling thread; the listener hears the answer
 * on the main thread.
 */
public class FacebookRunner {

	private final FacebookSession session;

	public FacebookRunner(FacebookSession session) {
		this.session = session;
	}

	/**
	 * Asks for a Graph path, such as "me/permissions"; the answer is the Graph's JSON text.
	 */
	public void request(final String graphPath, final RequestListener listener) {
		new Thread("FacebookRequest") {
			public void run() {
				try {
					final String response = FacebookService.getInstance().request(session.getAccessToken(), graphPath);
					FacebookSession.post(new Runnable() {
						public void run() {
							listener.onResponse(response, null);
						}
					});
				} catch (final FacebookService.GraphException e) {
					FacebookSession.post(new Runnable() {
						public void run() {
							listener.onFacebookError(new FacebookApiError(e.code, e.getMessage()), null);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Signs out: the service revokes the token and the session forgets it. The answer is "true".
	 */
	public void logout(final Context context, final FacebookRequestCallback listener) {
		new Thread("FacebookLogout") {
			public void run() {
				try {
					FacebookService.getInstance().logout(session.getAccessToken());
					session.clear(context);
					FacebookSession.post(new Runnable() {
						public void run() {
							listener.onComplete("true", null);
						}
					});
				} catch (final FacebookService.GraphException e) {
					FacebookSession.post(new Runnable() {
						public void run() {
							listener.onFacebookError(new FacebookApiError(e.code, e.getMessage()), null);
						}
					});
				}
			}
		}.start();
	}
}
