package com.jalnetec.app.util.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Hears a Graph request of FacebookRunner.request; exactly one method is called, on the
 * requesting thread's Looper. state is the request's state object (null here).
 */
public interface RequestListener {

	void onResponse(String response, Object state);

	void onFacebookError(FacebookApiError e, Object state);

	void onFileNotFound(FileNotFoundException e, Object state);

	void onIOError(IOException e, Object state);

	void onMalformedUrl(MalformedURLException e, Object state);
}
