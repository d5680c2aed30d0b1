package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A settings row for a list-valued setting that is chosen on its own child screen (the intent
 * given in the XML). The screen that holds it shows the chosen values as its summary.
 */
public class ChildListPreference extends ChildPreference {

	public ChildListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildListPreference(Context context) {
		super(context);
	}
}
