/*
 * Click handler for the disclosure link: replaces the short message with the long one after
 * converting its list tags and rendering HTML, then hides the link so it works once.
 */
package com.jalnetec.app.atlasbook.startup;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

class LongTextLinkListener implements View.OnClickListener {
	final OptinDisclosureRunnable owner;
	final TextView titleView;
	final String longMsg;
	final TextView linkView;

	LongTextLinkListener(OptinDisclosureRunnable owner, TextView titleView, String longMsg, TextView linkView) {
		this.owner = owner;
		this.titleView = titleView;
		this.longMsg = longMsg;
		this.linkView = linkView;
	}

	@Override
	public void onClick(View v) {
		titleView.setText(Html.fromHtml(owner.owner.convertListMarkup(longMsg)));
		linkView.setVisibility(View.GONE);
	}
}
