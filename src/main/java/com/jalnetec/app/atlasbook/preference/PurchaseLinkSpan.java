package com.jalnetec.app.atlasbook.preference;

import android.text.style.ClickableSpan;
import android.view.View;

import com.jalnetec.app.util.UiUtils;

/**
 * A purchase info line that links somewhere: a tap opens the link.
 */
class PurchaseLinkSpan extends ClickableSpan {

	final MyAccountActivity activity;

	final String url;

	PurchaseLinkSpan(MyAccountActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		UiUtils.openUrl(activity, url);
	}
}
