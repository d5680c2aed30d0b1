/*
 * Stores the tick of the background download notice's "don't show again" box at each tap, not when
 * the notice closes.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.CheckBox;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * The "don't show again" box of the background download notice.
 */
class DontShowAgainClickListener implements View.OnClickListener {

	final CityListActivity activity;

	DontShowAgainClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view must be the CheckBox itself, since its checked state is cast from v.
		AppPreferences2.getInstance(activity).setEcmDontShowDesc(((CheckBox) v).isChecked());
	}
}
