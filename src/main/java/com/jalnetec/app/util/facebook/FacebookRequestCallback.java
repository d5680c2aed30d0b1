/*
 * Callback for a sign-out. onComplete gets the response text, and each other method gets one kind
 * of failure, together with the request's state object.
 */
package com.jalnetec.app.util.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Hears FacebookRunner.logout, like RequestListener does a request.
 */
public interface FacebookRequestCallback {

	void onComplete(String response, Object state);

	void onFacebookError(FacebookApiError e, Object state);

	void onFileNotFound(FileNotFoundException e, Object state);

	void onIOError(IOException e, Object state);

	void onMalformedUrl(MalformedURLException e, Object state);
}
