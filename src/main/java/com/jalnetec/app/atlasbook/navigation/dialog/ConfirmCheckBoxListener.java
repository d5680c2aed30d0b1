/*
 * Button listener that closes the dialog and saves the check box's don't-show-again choice. It
 * then always switches audio output to the phone speaker. Every button gets the same handling,
 * because whichButton is not read.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class ConfirmCheckBoxListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;
	final CheckBox checkBox;
	final NavigationMainActivity activity;

	ConfirmCheckBoxListener(NavigationDialogs navDialogs,
			CheckBox checkBox, NavigationMainActivity activity) {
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
		dialog.dismiss();
		// save this info in apppreference
		if (checkBox.isChecked()) {
			// An unticked box leaves this preference as it was, so the dialog can appear again
			// next time.
			AppPreferences2.getInstance(activity).setShowUsePhoneSpeakerDialog(false);
		}
		// need alway set this
		AppPreferences2.getInstance(activity)
				.setAudioUsePhoneSpeaker(true);
	}
}
