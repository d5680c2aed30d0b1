/*
 * Button listener that closes the dialog and, if the user ticked the given check box, turns off
 * the preference that shows the use-phone-speaker dialog. Unlike ConfirmCheckBoxListener, it never
 * changes the audio output setting.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class CheckBoxDisableListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;
	final CheckBox checkBox;
	final NavigationMainActivity activity;

	CheckBoxDisableListener(NavigationDialogs navDialogs, CheckBox checkBox,
			NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.checkBox = checkBox;
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface , int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Dismissal happens first and regardless of which button was pressed, because whichButton
		// is not read.
		dialog.dismiss();
		// need save the info
		if (checkBox.isChecked()) {
			AppPreferences2.getInstance(activity).setShowUsePhoneSpeakerDialog(false);
		}
	}
}
