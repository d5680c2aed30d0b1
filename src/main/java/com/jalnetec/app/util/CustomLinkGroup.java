package com.jalnetec.app.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that acts as a link: a phone number dials it, a web link opens its address. The shown
 * text and the address may differ, as with a site name linked to its URL; without an address the
 * text itself is used.
 */
public class CustomLinkGroup extends TextView implements View.OnClickListener {

	public static final int LINK_PHONE = 0;
	public static final int LINK_WEB = 1;

	private int linkType = LINK_WEB;
	private String value;

	public CustomLinkGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setClickable(true);
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		setOnClickListener(this);
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * What the link opens: its address, else its text.
	 */
	public String getLinkText() {
		return value != null ? value : getText().toString();
	}

	public void onClick(View v) {
		if (linkType == LINK_PHONE) {
			UiUtils.dialPhone(getContext(), getLinkText());
		} else {
			UiUtils.goToUrl(getContext(), getLinkText());
		}
	}
}
