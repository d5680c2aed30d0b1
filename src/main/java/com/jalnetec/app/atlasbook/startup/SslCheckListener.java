/*
 * Writes the SSL checkbox state into preferences as soon as it is toggled, so it persists even if
 * the editor is cancelled.
 */
package com.jalnetec.app.atlasbook.startup;

import android.util.Log;
import android.widget.CompoundButton;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class SslCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final ChangePortDialog changePortDialog;

	SslCheckListener(ChangePortDialog changePortDialog) {
		this.changePortDialog = changePortDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches log the new state; only the stored value differs.
		if (isChecked) {
			Log.d("Debug", "ischecked" + isChecked);
			AppPreferences2.getInstance(
					changePortDialog.choiceDialog.owner.activity).setSsl(true);

		} else {
			Log.d("Debug", "ischecked" + isChecked);
			AppPreferences2.getInstance(
					changePortDialog.choiceDialog.owner.activity)
					.setSsl(false);

		}

	}
}
