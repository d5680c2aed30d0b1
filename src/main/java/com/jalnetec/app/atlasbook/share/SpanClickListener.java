package com.jalnetec.app.atlasbook.share;

import android.text.style.ClickableSpan;
import android.view.View;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * The "get key" link of the Facebook activation screen: shows the fetching dialog (id 1) and
 * asks for the activation key URL (request 11008); UrlResultCallback opens it.
 */
class SpanClickListener extends ClickableSpan {

	final FacebookActivateActivity activity;

	SpanClickListener(FacebookActivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		activity.showDialog(1);
		AppContext.current().request(11008, null, new UrlResultCallback(this));
	}
}
