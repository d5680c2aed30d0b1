package com.jalnetec.app.atlasbook.rac;

import android.content.Context;

/**
 * One kind of problem a feedback report can be about: the code the report sends, and its label
 * as the issue list shows it.
 */
class IssueType {

	final RACActivity activity;

	private final String label;

	private final String code;

	IssueType(RACActivity activity, Context context, int labelId, String code) {
		this.activity = activity;
		this.label = context.getString(labelId);
		this.code = code;
	}

	String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return label;
	}
}
