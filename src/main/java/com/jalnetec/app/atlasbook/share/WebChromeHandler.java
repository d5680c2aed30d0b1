package com.jalnetec.app.atlasbook.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress of a notice page in the screen's progress bar.
 */
class WebChromeHandler extends WebChromeClient {

	final MsgDetailActivity activity;

	WebChromeHandler(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The window progress runs from 0 to 10000.
		activity.setProgress(newProgress * 100);
	}
}
